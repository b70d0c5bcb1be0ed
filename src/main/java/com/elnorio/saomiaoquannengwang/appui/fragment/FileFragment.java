/*
 * Shows the saved documents as a list and lets the user open, select, rename, delete, merge and
 * export them. Each resume reloads every record from DatabaseImpl in reverse order, and a type
 * popup can narrow the list to one type. The text of mShowFileType and txSet doubles as UI state:
 * "取消" on txSet means selection mode is on, and "全选" or "全不选" on the label turns it from a filter
 * dropdown into a select-all toggle. Every database action returns a fresh list, which replaces
 * the adapter contents.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;
import com.elnorio.saomiaoquannengwang.appui.adapter.DocumentAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent2;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent3;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;
import com.elnorio.saomiaoquannengwang.widget.dialog.CommonDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.FileTypePopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileFragment extends BaseFragment {
    @BindView(R.id.tx_wd)
    TextView txWd;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tx_set)
    TextView txSet;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.fun_layout)
    LinearLayout mFunLayout;
    @BindView(R.id.shoe_file_type)
    TextView mShowFileType;
    /**
     * Owns the rows whose checked flags the selection actions read through getCheckedFileIds.
     */
    private DocumentAdapter mAdapter;
    /**
     * Last list loaded in onResume or by the type popup; the item-click handler shadows it with
     * the adapter's own data.
     */
    private List<DocumentBean> mFiles;
    private FileTypePopup mTypePopup;
    /**
     * True while selection mode is on. changeSelector sets it, and the item-click handler reads it
     * to choose between toggling a check and opening the document.
     */
    private boolean canClick;
    private SelectVipOrVideoDialog orVideoDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    public void setData(View view) {
        // The popup and dialog are built here because setListener attaches listeners to them, so
        // setData has to run first.
        mTypePopup = new FileTypePopup(getContext());
        fileList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DocumentAdapter(null);
        fileList.setAdapter(mAdapter);
        orVideoDialog = new SelectVipOrVideoDialog(getContext());

        // Attaches the empty-state and footer layouts to the adapter, inflated without a parent.
        View mEmpty = LayoutInflater.from(getContext()).inflate(R.layout.layout_file_empty, null, false);
        mAdapter.setEmptyView(mEmpty);
        View mFooter = LayoutInflater.from(getContext()).inflate(R.layout.footer_file, null, false);
        mAdapter.setFooterView(mFooter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all records on every resume, so a type chosen in the popup does not survive
        // leaving and returning to the fragment.
        mFiles = DatabaseImpl.queryAll(getContext());
        // In selection mode the label holds the select-all toggle ("全选" or "全不选"), so
        // overwriting it with the count would switch setAll back to opening the dropdown.
        if (!mShowFileType.getText().equals("全选") && !mShowFileType.getText().equals("全不选")) {
            mShowFileType.setText("所有文档（" + mFiles.size() + "）");
        }
        // Reversed only after the count is taken, so the order has no effect on the label.
        Collections.reverse(mFiles);
        mAdapter.setList(mFiles);
    }

    @Override
    public void setListener(View view) {
        // A popup value of 20 reloads every record; any other value queries only records of that
        // type. The label always shows the resulting count.
        mTypePopup.setOnChange(i -> {
            if (i == 20) {
                mFiles = DatabaseImpl.queryAll(getContext());
            } else {
                mFiles = DatabaseImpl.QueryByType(getContext(), i);
            }
            mShowFileType.setText("所有文档(" + mFiles.size() + ")");
            mAdapter.setList(mFiles);
        });
        // Closing the popup by any means restores the down arrow that setAll swapped for an up
        // arrow.
        mTypePopup.setOnDismissListener(() -> {
            setTextImg(1);
        });
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<DocumentBean> mFiles = mAdapter.getData();
            // In selection mode a tap only flips the row's checked flag and redraws; nothing is
            // opened.
            if (canClick) {
                mFiles.get(position).setmCheckout(!mFiles.get(position).ismCheckout());
                mAdapter.setList(mFiles);
            } else {
                // Type 3 and merged documents open ContainerActivity with the whole bean and event
                // code 10; every other type goes through showFileResult.
                if (mFiles.get(position).getMType() == 3 || mFiles.get(position).getMMarge()) {
                    ContainerActivity.launch(getContext(), mFiles.get(position), new TaskSuccessEvent("", 10, ""));
                } else {
                    DocumentBean mFile = mFiles.get(position);
                    showFileResult(mFile.getMType(), mFile);
                }
            }
        });
        orVideoDialog.mTvOpenVip.setOnClickListener(v -> {
            orVideoDialog.dismiss();
            // The stored vip_type value decides the action: "FOREVER_VIP" gets only a toast, and
            // any other value, including the empty default, opens OpenVipActivity.
            if (SPUtils.getInstance().getString("vip_type", "").equals("FOREVER_VIP")) {
                Toast.makeText(getContext(), "您已经是尊贵的VIP用户了", Toast.LENGTH_SHORT).show();
            } else {
                openActivity(OpenVipActivity.class);
            }
        });
    }

    /**
     * Routes a document to ContainerActivity according to its stored type, passing its JSON and
     * image path in a TaskSuccessEvent. A type with no case here (for example 3) does nothing.
     */
    private void showFileResult(int type, DocumentBean mFile) {
        switch (type) {
            case 0:
            case 1:
            case 7:
                ContainerActivity.launch(getContext(), new TaskSuccessEvent(mFile.getMJson(), type, mFile.getMImageUrl()));
                break;
            case 2:
            case 6:
                // For types 2 and 6, the image is decoded from its stored path and sent with the
                // record id as a sticky TaskSuccessEvent3. It is posted before the launch so the
                // new screen can pick it up when it subscribes, while the launched event carries
                // only the path and code 12.
                Bitmap bitmap = BitmapFactory.decodeFile(mFile.getMImageUrl());
                TaskSuccessEvent3 taskSuccessEvent = new TaskSuccessEvent3("file_edit", 12, mFile.getMImageUrl());
                TaskSuccessEvent event = new TaskSuccessEvent("file_edit", 12, mFile.getMImageUrl());
                taskSuccessEvent.setBitmap(bitmap);
                taskSuccessEvent.setTypeId(mFile.getId().intValue());
                EventBus.getDefault().postSticky(taskSuccessEvent);
                ContainerActivity.launch(getContext(), event);
                break;
            case 4:
                TaskSuccessEvent event4 = new TaskSuccessEvent(mFile.getMJson(), type, mFile.getMImageUrl());
                // Type 4 also passes the document's image list on the event.
                event4.setUrl(mFile.getMImageUrlList());
                ContainerActivity.launch(getContext(), event4);
                break;
            case 5:
                TaskSuccessEvent2 taskSuccessEvent5 = new TaskSuccessEvent2(mFile.getMJson(), type, mFile.getMImageUrl());
                TaskSuccessEvent event5 = new TaskSuccessEvent(mFile.getMJson(), type, mFile.getMImageUrl());
                // Types 5 and 8 follow the same pattern with a sticky TaskSuccessEvent2. Type 5
                // puts typeId 3 on both events and type 8 puts typeId 2, so the sticky copy and
                // the launched event match.
                taskSuccessEvent5.setTypeId(3);
                event5.setTypeId(3);
                EventBus.getDefault().postSticky(taskSuccessEvent5);
                ContainerActivity.launch(getContext(), event5);
                break;
            case 8:
                TaskSuccessEvent2 taskSuccessEvent8 = new TaskSuccessEvent2(mFile.getMJson(), type, mFile.getMImageUrl());
                TaskSuccessEvent event8 = new TaskSuccessEvent(mFile.getMJson(), type, mFile.getMImageUrl());
                taskSuccessEvent8.setTypeId(2);
                event8.setTypeId(2);
                EventBus.getDefault().postSticky(taskSuccessEvent8);
                ContainerActivity.launch(getContext(), event8);
                break;
        }
    }

    @OnClick({R.id.img_vip, R.id.tx_set, R.id.shoe_file_type, R.id.file_rename, R.id.file_delete, R.id.file_marge, R.id.file_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_vip:
                // The VIP dialog needs a login; it opens with its video option hidden, so only the
                // open-VIP action is left.
                if (!isLogin()) {
                    goLogin();
                } else {
                    orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
                    orVideoDialog.show();
                }
                break;
            case R.id.tx_set:
                changeSelector();
                break;
            case R.id.shoe_file_type:
                setAll();
                break;
            case R.id.file_rename:
                reNameFile();
                break;
            case R.id.file_delete:
                deleteFile();
                break;
            case R.id.file_marge:
                margeFile();
                break;
            case R.id.file_out:
                exportImg();
                break;
        }
    }

    /**
     * Toggles selection mode, using txSet's text as the current state. Leaving clears every check,
     * hides the action bar and restores the count label and down arrow. Entering sets the label to
     * "全选", which makes setAll act as a select-all toggle, and removes the arrow.
     */
    private void changeSelector() {
        if (txSet.getText().equals("取消")) {
            canClick = false;
            setTextImg(1);
            txSet.setText("选择");
            mFunLayout.setVisibility(View.GONE);
            List<DocumentBean> mFiles = mAdapter.getData();
            mShowFileType.setText("所有文档(" + mFiles.size() + ")");
            for (DocumentBean mFile : mFiles) {
                mFile.setmCheckout(false);
            }
            mAdapter.setList(mFiles);
        } else {
            canClick = true;
            setTextImg(2);
            txSet.setText("取消");
            mShowFileType.setText("全选");
            mFunLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Merging needs at least two checked rows; with 0 or 1 only a toast appears.
     */
    private void margeFile() {
        ArrayList<Long> mFileCheckList = getCheckedFileIds();
        if (mFileCheckList.size() < 2) {
            Toast.makeText(getContext(), "选择多个文件以合并", Toast.LENGTH_SHORT).show();
        } else {
            margeDialog(mFileCheckList);
        }
    }

    /**
     * Deletion needs at least one checked row.
     */
    private void deleteFile() {
        ArrayList<Long> mFileCheckList = getCheckedFileIds();
        if (mFileCheckList.size() == 0) {
            Toast.makeText(getContext(), "没有选中文件哦～", Toast.LENGTH_SHORT).show();
        } else {
            deleteDialog(mFileCheckList);
        }
    }

    /**
     * Renaming needs exactly one checked row; 0 or 2+ shows the same toast.
     */
    private void reNameFile() {
        ArrayList<Long> mFileCheckList = getCheckedFileIds();
        if (mFileCheckList.size() == 1) {
            renameDialog(mFileCheckList);
        } else {
            Toast.makeText(getContext(), "请选择单个文件重命名", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the ids of checked rows in adapter order. An empty list means nothing is checked.
     */
    private ArrayList<Long> getCheckedFileIds() {
        ArrayList<Long> nums = new ArrayList<>();
        for (DocumentBean mFile : mAdapter.getData()) {
            if (mFile.ismCheckout()) {
                nums.add(mFile.getId());
            }
        }
        return nums;
    }

    /**
     * Reuses the watermark dialog layout with its edit field. An empty or whitespace-only name
     * shows a toast, but the dialog still closes without saving. Otherwise the first id is
     * renamed, and the returned list is shown as is, without the reversal onResume applies.
     */
    private void renameDialog(List<Long> mFileCheckList) {
        new CommonDialog(getContext(),
                true,
                R.layout.dialog_add_watermark,
                (view, dialog) -> {
                    EditText edit = view.findViewById(R.id.edit);
                    ImageView delete = view.findViewById(R.id.delete);
                    TextView no = view.findViewById(R.id.no);
                    TextView sure = view.findViewById(R.id.sure);
                    TextView title = view.findViewById(R.id.title);
                    title.setText("重命名");
                    no.setOnClickListener(view1 -> dialog.dismiss());
                    delete.setOnClickListener(view12 -> edit.setText(""));
                    sure.setOnClickListener(view13 -> {
                        String editText = edit.getText().toString().trim();
                        if (editText.isEmpty()) {
                            Toast.makeText(getContext(), "名称不能为空哦～", Toast.LENGTH_SHORT).show();
                        } else {
                            List<DocumentBean> mFiles = DatabaseImpl.updateFileName(getContext(), mFileCheckList.get(0), editText);
                            mAdapter.setList(mFiles);
                        }
                        dialog.dismiss();
                    });
                }).showDialog();
    }


    /**
     * Same layout with the edit row hidden and the message text shown. Confirming deletes all
     * checked ids at once and shows the list DatabaseImpl returns.
     */
    private void deleteDialog(List<Long> mFileCheckList) {
        new CommonDialog(getContext(),
                true,
                R.layout.dialog_add_watermark,
                (view, dialog) -> {
                    RelativeLayout layout = view.findViewById(R.id.edit_layout);
                    TextView deleteContent = view.findViewById(R.id.delete_content);
                    layout.setVisibility(View.GONE);
                    deleteContent.setVisibility(View.VISIBLE);
                    TextView no = view.findViewById(R.id.no);
                    TextView sure = view.findViewById(R.id.sure);
                    TextView title = view.findViewById(R.id.title);
                    title.setText("确认删除");
                    no.setOnClickListener(view1 -> dialog.dismiss());
                    sure.setOnClickListener(view13 -> {
                        List<DocumentBean> mFiles = DatabaseImpl.deleteFile(getContext(), mFileCheckList);
                        mAdapter.setList(mFiles);
                        dialog.dismiss();
                    });
                }).showDialog();
    }

    /**
     * Both buttons perform a merge: cancel passes true and confirm passes false to
     * DatabaseImpl.margeFile. A null result leaves the current list on screen, and the dialog
     * closes either way.
     */
    private void margeDialog(List<Long> mFileCheckList) {
        new CommonDialog(getContext(),
                true,
                R.layout.dialog_add_watermark,
                (view, dialog) -> {
                    RelativeLayout layout = view.findViewById(R.id.edit_layout);
                    TextView deleteContent = view.findViewById(R.id.delete_content);
                    layout.setVisibility(View.GONE);
                    deleteContent.setVisibility(View.VISIBLE);
                    TextView no = view.findViewById(R.id.no);
                    TextView sure = view.findViewById(R.id.sure);
                    TextView title = view.findViewById(R.id.title);
                    title.setText("选择合并方式");
                    deleteContent.setText("请选择合并后是否保留原文档记录？(建议保留)");
                    no.setOnClickListener(view1 -> {
                        List<DocumentBean> mFiles = DatabaseImpl.margeFile(getContext(), mFileCheckList,true);
                        if (mFiles != null) {
                            mAdapter.setList(mFiles);
                        }
                        dialog.dismiss();
                    });
                    sure.setOnClickListener(view13 -> {
                        List<DocumentBean> mFiles = DatabaseImpl.margeFile(getContext(), mFileCheckList,false);
                        if (mFiles != null) {
                            mAdapter.setList(mFiles);
                        }
                        dialog.dismiss();
                    });
                }).showDialog();
    }

    /**
     * Sets the flag on the beans in place, then passes the same list back so the adapter redraws.
     */
    private void setFileAllCheck(List<DocumentBean> mFiles, boolean check) {
        for (DocumentBean mFile : mFiles) {
            mFile.setmCheckout(check);
        }
        mAdapter.setList(mFiles);
    }

    /**
     * The label's text picks the action: "全选" checks all and becomes "全不选", "全不选" unchecks all and
     * becomes "全选". Any other text, such as the document count, opens the type popup 10dp below
     * the label and shows the up arrow.
     */
    private void setAll() {
        List<DocumentBean> mFiles = mAdapter.getData();
        switch (mShowFileType.getText().toString()) {
            case "全选":
                setFileAllCheck(mFiles, true);
                mShowFileType.setText("全不选");
                break;
            case "全不选":
                setFileAllCheck(mFiles, false);
                mShowFileType.setText("全选");
                break;
            default:
                mTypePopup.showAsDropDown(mShowFileType, 0, DisplayUtils.dip2px(10), Gravity.LEFT);
                setTextImg(0);
                break;
        }
    }

    /**
     * Kind 0 shows the up arrow, 1 the down arrow, and 2 no icon; any other value changes nothing.
     */
    private void setTextImg(int kind) {
        Drawable drawable;
        switch (kind) {
            case 0:
                drawable = getResources().getDrawable(R.mipmap.file_show_type_up);// 左上右下
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mShowFileType.setCompoundDrawables(null, null, drawable, null);
                break;
            case 1:
                drawable = getResources().getDrawable(R.mipmap.file_show_type);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mShowFileType.setCompoundDrawables(null, null, drawable, null);
                break;
            case 2:
                mShowFileType.setCompoundDrawables(null, null, null, null);
                break;
        }

    }

    /**
     * Export needs exactly one checked row. The matching bean is found in the adapter data and
     * opened with event code 11, and the loop returns at the first match.
     */
    private void exportImg() {
        ArrayList<Long> mFileCheckList = getCheckedFileIds();
        if (mFileCheckList.size() == 1) {
            List<DocumentBean> mFiles = mAdapter.getData();
            for (DocumentBean mFile : mFiles) {
                if (mFile.getId().equals(mFileCheckList.get(0))) {
                    ContainerActivity.launch(getContext(), mFile, new TaskSuccessEvent("", 11, ""));
                    return;
                }
            }
        } else {
            Toast.makeText(getContext(), "请选择单个文件导出", Toast.LENGTH_SHORT).show();
        }
    }

}
