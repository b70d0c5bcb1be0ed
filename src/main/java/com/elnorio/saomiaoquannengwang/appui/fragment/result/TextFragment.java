/*
 * Shows the result of one recognition job: the scanned image above editable text, or rendered math
 * for whole-question results. From there the user can copy, share, export to PDF, translate or
 * save it. Plain text results (type 0) come in the TaskSuccessEvent argument and are filled in by
 * setData. Receipt, card and question results (types 1 to 3) come as a sticky TaskSuccessEvent2,
 * which the event method receives once setData registers with EventBus. Both paths set typeId,
 * which later picks which event supplies the image path and JSON, and whether text is read from
 * the edit box or from mathString. Finishing writes a DocumentBean to the database when the "keep"
 * setting allows.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.entity.CarteBean;
import com.elnorio.saomiaoquannengwang.model.entity.ReceiptBean;
import com.elnorio.saomiaoquannengwang.model.entity.SearchBean;
import com.elnorio.saomiaoquannengwang.model.entity.TextRecognitionResultBean;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent2;
import com.elnorio.saomiaoquannengwang.utils.GlideUtils;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.utils.PdfItextUtil;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.ShareDialog;
import com.elnorio.saomiaoquannengwang.widget.imagetouch.ImageViewTouch;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.flyco.roundview.RoundTextView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TextFragment extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView mToolbarRightImg;
    @BindView(R.id.img_text)
    ImageViewTouch mImgText;
    @BindView(R.id.ima_layout)
    LinearLayout imgLayout;
    @BindView(R.id.language_text)
    TextView mLanguageText;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.copy_text)
    TextView mCopyText;
    @BindView(R.id.tran_text)
    TextView mTranslationText;
    @BindView(R.id.window_text)
    TextView mWindowText;
    @BindView(R.id.text_finish)
    RoundTextView mTextFinish;
    @BindView(R.id.text_layout)
    LinearLayout mTextLayout;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.math_text)
    FlexibleRichTextView mMathText;
    /**
     * True while the image panel is shown; the window button reads it before flipping it, so the
     * label and icon always describe the next state.
     */
    private boolean mWindowFlag = true;
    TaskSuccessEvent2 mEvent2;
    private ShareDialog mShareDialog;
    /**
     * Indexed by typeId (0 to 3) to build fallback titles when saving.
     */
    private String[] typeTitles = {"文字识别", "小票", "名片", "整题识别"};
    /**
     * Fixed when the fragment is created, so every PDF export from one screen uses the same file
     * name under path, and toPDF reuses that file once it exists.
     */
    String pdfName = File.separator + System.currentTimeMillis() + ".pdf";
    //PDF 文件的保存目录
    String path;
    //类型
    int typeId;
    /**
     * Read back from the arguments in onCreateView; supplies image path, JSON and funId for type
     * 0, and is the event handed on for translation.
     */
    TaskSuccessEvent mEvent;
    private SelectVipOrVideoDialog videoDialog;
    /**
     * Plain text built from a whole-question result; used instead of the hidden edit box for
     * copying and PDF export when typeId is 3.
     */
    private String mathString;

    /**
     * The event is stored here and in the arguments, and is first read in setData.
     */
    public TextFragment(TaskSuccessEvent event) {
        mEvent = event;
        putArguments(event);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public TextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the field set by the constructor, so a screen re-created through the empty
        // constructor still gets its event, provided it was stored at argument index 0.
        mEvent = (TaskSuccessEvent) getArgument(0);
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setData(View inflate) {
        // getDir creates the private directory if it does not exist; PDFs are written here.
        path = getContext().getDir("Pdf", Context.MODE_PRIVATE).getAbsolutePath();
        // Registering a sticky subscriber makes EventBus deliver any pending TaskSuccessEvent2 to
        // event() right away, before the rest of this method runs.
        EventBus.getDefault().register(this);
        mToolbarRightImg.setImageResource(R.mipmap.ic_share);
        mToolbarTitle.setText("识别结果");
        StringBuilder builder = new StringBuilder();
        videoDialog = new SelectVipOrVideoDialog(getContext());
        // Only the VIP option stays visible, so the dialog acts purely as an upgrade prompt.
        videoDialog.mTvOpenVideo.setVisibility(View.GONE);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        mShareDialog = new ShareDialog(getContext(), false);
        // For types 1 to 3 the text was already filled in by event() during registration; only
        // type 0 is read from the argument event.
        if (mEvent.getTypeId() == 0) {
            typeId = 0;
            GlideUtils.loadCornersImage(getContext(), mEvent.getPath(), mImgText, 30);
            TextRecognitionResultBean textResultBean = JsonUtil.parse(mEvent.getJson(), TextRecognitionResultBean.class);
            // An empty word list leaves the builder empty, so the edit box is cleared and the user
            // only sees the toast.
            if (textResultBean.getWords_result().size() == 0) {
                Toast.makeText(getContext(), "识别失败，请稍后再试～", Toast.LENGTH_SHORT).show();
            } else {
                for (TextRecognitionResultBean.WordsResultBean wordsResultBean : textResultBean.getWords_result()) {
                    builder.append(wordsResultBean.getWords());
                    // One recognised line per row, so "ab" and "cd" become "ab\ncd\n".
                    builder.append("\n");
                }
            }
            mEditText.setText(builder.toString());
        }
        // Returning false lets the touch continue to the views below while the keyboard is
        // dismissed.
        layout.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(getActivity());
            return false;
        });

    }


    /**
     * 发现指定类型的消息,会主动调用此方法
     *
     * @param stickyEvent TaskSuccessEvent2
     */
    @Subscribe(sticky = true)
    public void event(TaskSuccessEvent2 stickyEvent) {
        mEvent2 = stickyEvent;
        // Removing it stops the same result from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(stickyEvent);
        StringBuffer buffer = new StringBuffer();
        // Files picked from storage come with a bitmap; camera results are loaded from their path.
        if (isFileCome()){
            GlideUtils.loadCornersImage(getContext(), stickyEvent.getBitmap(), mImgText,0);
        }else {
            GlideUtils.loadCornersImage(getContext(), stickyEvent.getPath(),mImgText,0);
        }

        switch (stickyEvent.getTypeId()) {
            case 1:
                typeId = 1;
                ReceiptBean receiptBean = JsonUtil.parse(stickyEvent.getJson(), ReceiptBean.class);
                // With no lines the edit box keeps whatever it held before.
                if (receiptBean.getWords_result().size() != 0) {
                    for (ReceiptBean.WordsResultBean wordsResultBean : receiptBean.getWords_result()) {
                        buffer.append(wordsResultBean.getWords() + "\n");
                    }
                    mEditText.setText(buffer.toString());
                }
                break;
            case 2:
                typeId = 2;
                CarteBean carteBean = JsonUtil.parse(stickyEvent.getJson(), CarteBean.class);
                CarteBean.WordsResultBean words_result = carteBean.getWords_result();
                // The card fields are joined in this fixed order, address first and title last,
                // one field per row.
                List<List<String>> lists = new ArrayList<>();
                lists.add(words_result.getADDR());
                lists.add(words_result.getFAX());
                lists.add(words_result.getMOBILE());
                lists.add(words_result.getNAME());
                lists.add(words_result.getPC());
                lists.add(words_result.getURL());
                lists.add(words_result.getTEL());
                lists.add(words_result.getCOMPANY());
                lists.add(words_result.getTITLE());
                mEditText.setText(getString(lists).toString());
                break;
            case 3:
                typeId = 3;
                mTranslationText.setVisibility(View.GONE);
                SearchBean searchBean = JsonUtil.parse(stickyEvent.getJson(), SearchBean.class);
                // When the error code equals this value, a toast is shown but the code goes on to
                // render whatever data was parsed.
                if (searchBean.getErrorCode().equals("12006")) {
                    Toast.makeText(getContext(), "图片无匹配结果", Toast.LENGTH_SHORT).show();
                }
                mMathText.setVisibility(View.VISIBLE);
                mEditText.setVisibility(View.GONE);
                // The math view takes over from the edit box, so later copy and PDF steps read
                // mathString.
                mathString = fromMathString(searchBean).toString();
                mMathText.setText(mathString);
                break;
        }


    }

    /**
     * Html.fromHtml turns the markup into plain characters. The question text comes first, then
     * each analysis on its own line: text "T" with two analyses "A" and "B" gives "T\nA\nB".
     */
    private StringBuffer fromMathString(SearchBean searchBean) {
        List<SearchBean.DataBean.QuestionsBean> questions = searchBean.getData().getQuestions();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Html.fromHtml(searchBean.getData().getText()));
        for (int i = 0; i < questions.size(); i++) {
            stringBuffer.append("\n");
            stringBuffer.append(Html.fromHtml(questions.get(i).getAnalysis()));
        }
        return stringBuffer;
    }

    /**
     * Values of one field are joined with commas and the field ends with a newline; empty fields
     * are skipped. For [["a","b"],[],["c"]] the result is "a,b\nc\n".
     */
    private StringBuffer getString(List<List<String>> lists) {
        StringBuffer buffer = new StringBuffer();
        for (List<String> strings : lists) {
            if (strings.size() == 0) {
                continue;
            }
            for (int i = 0; i < strings.size(); i++) {
                buffer.append(strings.get(i));
                if (i == strings.size() - 1) {
                    buffer.append("\n");
                } else {
                    buffer.append(",");
                }
            }
        }
        return buffer;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setData so this fragment no longer receives events after
        // it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setListener(View inflate) {
        mShareDialog.setOnItemClickListener(position -> {
            Bitmap bitmap;
            // The bitmap is prepared before the choice is read, so it is produced for every option
            // even though only saving to the gallery uses it.
            if (typeId == 0) {
                File file = new File(mEvent.getPath());
                try (FileInputStream in = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A missing or unreadable image file ends in an unchecked exception rather
                    // than a toast.
                    throw new RuntimeException(e);
                }
            } else {
                bitmap = mEvent2.getBitmap();
            }
            switch (position) {
                case 0:
                    toPDF(path, pdfName);
                    break;
                case 1:
                    // Shares the image at the argument event's path for every result type.
                    ShareUtil.shareImg(getContext(), mEvent.getPath());
                    break;
                case 2:
                    EasyPhotos.saveBitmapToDir(getActivity(), bitmap, new SaveBitmapCallBack() {
                        @Override
                        public void onCreateDirFailed() {
                        }

                        @Override
                        public void onSuccess(String pathName) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            // Tells the media scanner about the new file so it shows in the
                            // gallery.
                            EasyPhotos.notifyMedia(getContext(), new File(pathName));
                        }

                        @Override
                        public void onFailed(Exception e) {
                            Toast.makeText(getContext(), "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            // Runs for every position, including any value that matches no case.
            mShareDialog.dismiss();
        });
        // A logged-in user goes to the VIP screen; anyone else is sent to log in first. Either way
        // the prompt closes.
        videoDialog.mTvOpenVip.setOnClickListener(v -> {
            if (isLogin()) {
                openActivity(OpenVipActivity.class);
            } else {
                goLogin();
            }
            videoDialog.dismiss();
        });

    }


    private void toPDF(String path, String pdfName) {
        File f = new File(path + pdfName);
        // An existing file is shared as it is; it is only built on the first export for this
        // screen.
        if (!f.exists()) {
            createPdfAndShare(path, pdfName);
        } else {
            ShareUtil.sharePdf(getContext(), f.getAbsolutePath());
        }
    }

    /**
     * Builds a PDF with the result image centred at 400 by 400 and the result text below it, then
     * shares it.
     */
    private void createPdfAndShare(String path, String pdfName) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        String filePath;
        // Type 0 takes its image from the argument event, the other types from the sticky event.
        if (typeId == 0) {
            filePath = mEvent.getPath();
        } else {
            filePath = mEvent2.getPath();
        }
        String editContent = "";
        if (typeId != 3) {
            editContent = mEditText.getText().toString();
        } else {
            editContent = mathString;
        }
        PdfItextUtil util = null;
        try {

            // util is assigned only after the whole chain returns, so it stays null if adding the
            // image or text throws.
            util = new PdfItextUtil(f.getAbsolutePath() + pdfName)
                    .addImageToPdfCenterH(filePath, 400, 400)
                    .addTextToPdf(editContent);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            // No half-written PDF is left for a later share to send.
            new File(f.getAbsolutePath() + pdfName).delete();
            Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } finally {
            // Closing before sharing finishes writing the file; this runs only when building
            // succeeded.
            if (util != null) {
                util.close();

                ShareUtil.sharePdf(getContext(), f.getAbsolutePath() + pdfName);

            }
        }

    }

    @OnClick({R.id.copy_text, R.id.tran_text, R.id.window_text, R.id.text_finish, R.id.toolbar_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_img:
                mShareDialog.show();
                break;
            case R.id.copy_text:
                String content = "";
                // Type 3 hides the edit box, so its text comes from mathString.
                if (typeId != 3) {
                    content = mEditText.getText().toString();
                } else {
                    content = mathString;
                }
                if (!content.isEmpty()) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    //将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
                    Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "没有内容可以复制～", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tran_text:
                // Non-VIP users get the upgrade prompt. VIP users with text have funId set to 0 on
                // the event, which is then passed to ContainerActivity.
                if (isVip()) {
                    String s = mEditText.getText().toString();
                    if (!s.isEmpty()) {
                        mEvent.setFunId(0);
                        ContainerActivity.launch(getContext(), mEvent);
                    } else {
                        Toast.makeText(getContext(), "没有识别到内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    videoDialog.show();
                }
                break;
            case R.id.window_text:
                //在全屏查看与校对之间切换
                imgLayout.setVisibility(mWindowFlag ? View.GONE : View.VISIBLE);
                // The icon and label show the mode the next click switches to: proofreading while
                // the image is hidden, full view while it is shown.
                @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = getResources().getDrawable(mWindowFlag ? R.mipmap.alignment_img : R.mipmap.ic_window);
                mWindowText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mWindowText.setText(mWindowFlag ? "校对" : "全屏查看");
                mWindowFlag = !mWindowFlag;
                break;
            case R.id.text_finish:
                // The "keep" preference defaults to true, so results are saved unless it was
                // turned off; the activity finishes either way.
                if (SPUtils.getInstance().getBoolean("keep", true)) {
                    switch (typeId) {
                        case 0:
                            save(mEvent.getPath(), mEvent.getFunId(), mEvent.getJson());
                            break;
                        case 1:
                        case 2:
                            save(mEvent2.getPath(), mEvent2.getFunId(), mEvent2.getJson());
                            break;
                        case 3:
                            // Question results are titled by type name plus a timestamp that uses
                            // colons, unlike the dashes used in save.
                            String time = TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss");
                            keepFile(mEvent2.getPath(), mEvent2.getFunId(), typeTitles[typeId] + time, mEvent2.getJson());
                            break;
                    }
                }
                getActivity().finish();
                break;
        }
    }


    /**
     * 保存文件
     *
     * @param path   路径
     * @param funId  功能id
     * @param json   json
     */
    private void save(String path, int funId, String json) {
        // The title is the trimmed text without line breaks, cut to 20 characters: "Total\n12.50"
        // gives "Total12.50", and a 30-character text keeps its first 20.
        String oldText = mEditText.getText().toString().trim();
        oldText = oldText.replace("\n", "");
        if (!oldText.isEmpty()) {
            if (oldText.length() >= 20) {
                oldText = oldText.substring(0, 20);
            }
            keepFile(path, funId, oldText, json);
        } else {
            // With no text, the title falls back to the type name followed by the current time.
            String time = TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH-mm-ss");
            keepFile(path, funId, typeTitles[typeId] + time, json);
        }
    }

    /**
     * 保存文件到数据库
     *
     * @param path  路径
     * @param type  功能id
     * @param title 标题
     * @param json  json
     */
    private void keepFile(String path, int type, String title, String json) {
        // Stores the image path and raw JSON rather than the edited text, with an empty image list
        // and the current time in milliseconds.
        DocumentBean bean = new DocumentBean();
        bean.setMTitle(title);
        bean.setMImageUrl(path);
        bean.setMJson(json);
        bean.setMImageUrlList("");
        bean.setMTime(System.currentTimeMillis());
        bean.setMType(type);
        DatabaseImpl.insertFile(getContext(), bean);
    }
}
