/*
 * Shows one stored document's pages as a three-column grid that ends in an add tile, and keeps the
 * stored page list in step with what the user does. setData decodes the document's JSON page list
 * into grid items, and setListener wires taps, long-press drags and a drop rule that keeps the add
 * tile last. EventBus delivers edited pages to pathCallback and new pages to addCallback; both
 * rewrite the grid, save the page order to the database and refresh mUrlList, which the share
 * action turns into a PDF. The toolbar icon switches to selection mode, where taps toggle checks
 * and the bottom actions delete or export the checked pages. EventBus registration happens in
 * setData and is undone in onDestroy.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.CameraActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.appui.adapter.DragModule;
import com.elnorio.saomiaoquannengwang.appui.adapter.FilesAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.entity.FileBean;
import com.elnorio.saomiaoquannengwang.model.event.AddEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.CommonDialog;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadFragment extends BaseFragment {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView mToolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.set_check)
    TextView mSetCheck;
    @BindView(R.id.set_off)
    TextView mSetOff;
    @BindView(R.id.list_title)
    TextView listTitle;
    @BindView(R.id.marge_list)
    RecyclerView mMargeList;
    @BindView(R.id.share_all)
    TextView mShareAll;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.out_to)
    TextView mOut;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    private FilesAdapter mAdapter;
    private DocumentBean mDocument;
    private List<String> mUrlList;
    /**
     * True in selection mode, where a tap toggles a page's check instead of opening the camera or
     * the editor.
     */
    private boolean canClick;
    private ItemTouchHelper mItemTouchHelper;
    private DragAndSwipeCallback mItemDragAndSwipeCallback;
    /**
     * Index of the page last sent to the editor; pathCallback writes the returned path at this
     * index, so it must still point at that page when the event arrives.
     */
    private int editPosition;
    private Gson gson= new Gson();
    /**
     * Absolute path of the app-private "Pdf" directory, set in setData; shared PDFs are written
     * inside it.
     */
    String pathPdf;
    /**
     * Keeps the bean directly and also stores it in the arguments, so onCreateView can read it
     * back after the fragment is re-created through the empty constructor.
     */
    public LoadFragment(DocumentBean bean) {
        this.mDocument=bean;
        putArguments(bean);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public LoadFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the document back from the arguments, which covers both constructors.
        mDocument = (DocumentBean) getArgument(0);
        return inflater.inflate(R.layout.fragment_marge, container, false);
    }

    @Override
    public void setData(View view) {
         // Context.getDir creates the directory when it does not exist yet.
         pathPdf = getContext().getDir("Pdf", Context.MODE_PRIVATE).getAbsolutePath();
        mToolbarRightImg.setImageResource(R.mipmap.file_set);
        mToolbarTitle.setText(mDocument.getMTitle());
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The stored list is a JSON array of image paths; for example, ["a.jpg","b.jpg"] becomes
        // the grid a.jpg, b.jpg, add tile.
        mUrlList = gson.fromJson(mDocument.getMImageUrlList(), new TypeToken<List<String>>() {}.getType());
        List<FileBean>list=new ArrayList<>();
        // Runs size+1 times, and the extra index becomes the add tile. Every other method in this
        // class relies on the add tile being the last item and tests for it with size()-1.
        for (int i=0;i<mUrlList.size()+1;i++)
        {
            if (i==mUrlList.size())
                list.add(new FileBean("aaa",false));
            else
            list.add(new FileBean(mUrlList.get(i),false));
        }
        mMargeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new FilesAdapter(list);
        mMargeList.setAdapter(mAdapter);
    }

    @Override
    public void setListener(View view) {
        // What a tap does depends on whether selection mode is on.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (canClick) {
                List<FileBean> data = mAdapter.getData();
                // The add tile is never toggled; setList refreshes the grid with the flipped flag.
                if (position!= adapter.getData().size()-1) {
                    FileBean fileBean = data.get(position);
                    fileBean.setCheck(!fileBean.isCheck());
                }
                mAdapter.setList(data);
            } else {
                // Outside selection mode, the add tile saves "form"="file" in preferences and
                // opens the camera with mode 2.
                if(position== adapter.getData().size()-1){
                    Log.i("LoadFragment", "onItemChildClick: "+position);
                    SPUtils.getInstance().put("form", "file");
                    CameraActivity.startMe(getActivity(), 2);
                }
              else{
                    // Remembers the tapped position for pathCallback, then opens the editor with
                    // that page's path, passed both as the event's url and as a one-item list.
                    this.editPosition=position;TaskSuccessEvent event = new TaskSuccessEvent("", 2, mAdapter.getData().get(position).getUrl());
                    event.setTypeId(4);
                    event.setJson("bianji");
                    List<String> path = new ArrayList<>();
                    path.add(mAdapter.getData().get(position).getUrl());
                    event.setList(path);
                    ContainerActivity.launch(getContext(),event);}
            }
        });
         // The drag callback refuses any drop onto the last adapter position, so pages cannot be
         // moved behind the add tile.
         mItemDragAndSwipeCallback = new DragAndSwipeCallback(new DragModule(mAdapter)) {
            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                int targetPos = target.getAdapterPosition();
                // 判断条件：目标item不等于添加按钮的位置则可以进行移动
                if (targetPos != recyclerView.getAdapter().getItemCount() - 1) {
                    return super.canDropOver(recyclerView, current, target);
                }
                return false;
            }
        };
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mMargeList);
        // A long press starts the drag itself through mItemTouchHelper, for any item except the
        // add tile.
        mAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            if (position != adapter.getData().size() - 1) {
                // 列表中item的位置 position 是从0开始。当前长按拖拽的 position 等于 添加按钮的position 则不能启动拖拽
                mItemTouchHelper.startDrag(mMargeList.getChildViewHolder(view1));
            }
            return false;
        });
    }

    /**
     * Replaces the page at editPosition with the edited path, then saves the current grid order
     * minus the add tile.
     */
    @Subscribe
    public void pathCallback(String path) {
        List<FileBean> data = mAdapter.getData();
        List<String> list = new ArrayList<>();
        data.get(editPosition).setUrl(path);
        mAdapter.setList(data);
       // Reloads the record by id rather than writing through mDocument, then replaces only its
       // page list.
       DocumentBean bean = DatabaseImpl.QueryById(getContext(), mDocument.getId());
        // Every item but the last is saved, in grid order; for example, a grid of a, b2, c and the
        // add tile with editPosition 1 saves ["a","b2","c"].
        for (int i=0;i<data.size();i++)
        {
            if (i!=data.size()-1)
                list.add(data.get(i).getUrl());
        }
        bean.setMImageUrlList(gson.toJson(list));
        DatabaseImpl.updateBean(getContext(), bean);
        mUrlList = list;
    }

    /**
     * Prepends the new page to the grid, then saves the grid's pages, in their current order, as
     * the stored list and as mUrlList.
     */
    @Subscribe
    public void addCallback(AddEvent event) {
        List<FileBean> data = mAdapter.getData();
        // The new page goes to the front of the grid, ahead of any pages the user has dragged into
        // place.
        data.add(0, new FileBean(event.getPath(), false));
        mAdapter.setList(data);
        // The pages behind the new one, as the grid shows them after any drag, without the add tile.
        List<String> list = new ArrayList<>();
        for (int i = 1; i < data.size() - 1; i++)
            list.add(data.get(i).getUrl());
        DocumentBean bean = DatabaseImpl.QueryById(getContext(), mDocument.getId());
        list.add(0, event.getPath());
        bean.setMImageUrlList(gson.toJson(list));
        DatabaseImpl.updateBean(getContext(), bean);
        mUrlList = list;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the event callbacks stop touching this fragment's views and adapter after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @OnClick({R.id.toolbar_right_img, R.id.set_check, R.id.set_off, R.id.share_all, R.id.delete, R.id.out_to})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The toolbar icon enters selection mode, and set_off leaves it; leaving does not
            // clear the check marks.
            case R.id.toolbar_right_img:
                checkListMode(true);
                break;
            case R.id.set_off:
                checkListMode(false);
                break;
            case R.id.set_check:
                // The button's own label records the current state: "全选" selects every page and
                // changes the label to "全不选", and the next tap reverses both.
                if(mSetCheck.getText().equals("全选")) {
                    mSetCheck.setText("全不选");
                    changeAll(true);
                }else {
                    mSetCheck.setText("全选");
                    changeAll(false);
                }
                break;
            case R.id.share_all:
                // The file name comes from the current time in milliseconds, so a new PDF is
                // normally built; an existing file with that name would be shared as it is.
                String path = File.separator + System.currentTimeMillis() + ".pdf";
                File f = new File(pathPdf + path);
                if(f.exists()){
                    ShareUtil.sharePdf(getContext(),pathPdf+ path);
                }else{
                    // Shares mUrlList, the page list as last saved, regardless of which items are
                    // checked.
                    shareThisFile(mUrlList,pathPdf+path);
                }

                break;
            case R.id.delete:
                deleteDialog();
                break;
            case R.id.out_to:
                // Collects the paths of the checked pages in their grid order; the add tile is
                // created unchecked and never toggled, so it is left out.
                List<String> checkedPaths=new ArrayList<>();
                List<FileBean> data1 = mAdapter.getData();
                for (int i=0;i<data1.size();i++)
                {
                    if (data1.get(i).isCheck())
                    {
                        checkedPaths.add(data1.get(i).getUrl());
                    }
                }
                // Builds a new DocumentBean holding only the checked pages and the current title,
                // without writing it to the database here, and opens the container with a
                // TaskSuccessEvent of type 11.
                DocumentBean bean = new DocumentBean();
                bean.setMImageUrlList(gson.toJson(checkedPaths));
                bean.setMTitle(mDocument.getMTitle());
                ContainerActivity.launch(getContext(), bean, new TaskSuccessEvent("", 11, ""));
                break;
        }
    }


    /**
     * Applies the state to every page; the last item, the add tile, is never toggled.
     */
    private void  changeAll(boolean change){
        List<FileBean>data= mAdapter.getData();
        for (int i = 0; i < data.size() - 1; i++) {
            data.get(i).setCheck(change);
        }
        mAdapter.setList(data);
    }

    /**
     * Switches the grid's check markers and the visible controls together: selection mode shows
     * cancel, select-all, delete and export on a dark background, and hides the list title and
     * share.
     */
    private void checkListMode(boolean mode) {
        canClick = mode;
        mAdapter.setShow(mode);
        mLayout.setBackgroundColor(mode?Color.parseColor("#23314B"):Color.WHITE);
        listTitle.setVisibility(mode ? View.GONE : View.VISIBLE);
        mSetOff.setVisibility(mode ? View.VISIBLE : View.GONE);
        mSetCheck.setVisibility(mode ? View.VISIBLE : View.GONE);
        mShareAll.setVisibility(mode ? View.GONE : View.VISIBLE);
        mDelete.setVisibility(mode ? View.VISIBLE : View.GONE);
        mOut.setVisibility(mode ? View.VISIBLE : View.GONE);

    }
    /**
     * Keeps the unchecked pages as new, unchecked items, followed by a fresh add tile; for
     * example, a checked, b, c checked, add leaves [b] and the grid b, add.
     */
    private void delete() {
        List<FileBean> fileBeans = mAdapter.getData();
        List<String> path=new ArrayList<>();
        List<FileBean> list = new ArrayList<>();
        for (int i=0;i<fileBeans.size();i++)
        {
            if (i!=fileBeans.size()-1) {
                if (!fileBeans.get(i).isCheck())
                {
                    path.add(fileBeans.get(i).getUrl());
                    list.add(new FileBean(fileBeans.get(i).getUrl(),false));
                }
            }else{
                list.add(new FileBean("aaa",false));
            }
        }
        // When no page is left, the whole document record is deleted and the screen closes.
        if (path.size()==0) {
            DatabaseImpl.deleteByid(getContext(),mDocument.getId());
            getActivity().finish();
            Toast.makeText(getContext(), "此文件已删除", Toast.LENGTH_SHORT).show();
        }
        else {
            // Saves through mDocument itself, unlike the event callbacks, which reload the record
            // by id.
            mDocument.setMImageUrlList(gson.toJson(path));
            DatabaseImpl.updateBean(getContext(),mDocument);
            mUrlList = path;
            mAdapter.setList(list);
        }
    }
    /**
     * Writes one A4 PDF with zero margins, each image scaled to fit the page and centred, then
     * hands the file to ShareUtil.
     */
    private void shareThisFile(List<String> list, String pdfPath) {
        //1.创建文档
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        try {

            //2.创建PdfWriter对象
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            //3.打开文档
            document.open();
            for (String url : list) {
                //4.插入图片
                Image image = Image.getInstance(url);
                image.scaleToFit(new Rectangle(PageSize.A4));
                image.setAlignment(Image.MIDDLE);
                document.add(image);
                // Starting a new page after every image puts each image on its own page.
                document.newPage();
            }
            //5关闭文档
            document.close();
            ShareUtil.sharePdf(getContext(),pdfPath);
        } catch (Exception e) {
            // An image that fails to load or a failed write shares nothing and leaves no file.
            e.printStackTrace();
            new File(pdfPath).delete();
            Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reuses the watermark dialog layout, hiding its edit section and showing the delete
     * confirmation; only the confirm button runs delete, and both buttons dismiss the dialog.
     */
    private void deleteDialog(){
        new CommonDialog(getContext(), true, R.layout.dialog_add_watermark, (view, dialog) -> {
            view.findViewById(R.id.edit_layout).setVisibility(View.GONE);
            view.findViewById(R.id.delete_content).setVisibility(View.VISIBLE);
            TextView cancel = view.findViewById(R.id.no);
            TextView sure = view.findViewById(R.id.sure);
            TextView title = view.findViewById(R.id.title);
            title.setText("确认删除");
            cancel.setOnClickListener((v1) -> {
                dialog.dismiss();
            });
            sure.setOnClickListener((v1) -> {
                delete();
                dialog.dismiss();
            });
        }).showDialog();
    }
}
