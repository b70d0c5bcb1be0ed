/*
 * Shows the result of a table recognition and offers ways to share it. The event carrying the
 * source image path, the remote spreadsheet URL and a function id comes in through the constructor
 * and is also put into the arguments. It is read back in onCreateView. setData may record the
 * result in the local database, then loads the spreadsheet in a WebView through an online Office
 * viewer. setListener builds the share dialog that the toolbar icon opens. Its actions download
 * the spreadsheet, convert it to PDF, or share or save the source image. xlsxSavePath and
 * pdfSavePath cache finished files so later taps can reuse them.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.ilistener.IdownLoadListener;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.utils.Excel2PdfUtil;
import com.elnorio.saomiaoquannengwang.utils.PdfItextUtil;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.ShareDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class TableFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView mToolbarRightImg;
    @BindView(R.id.excel)
    WebView mWeb;


    /**
     * Source of the image path, the remote file URL and the function id used by every action
     * below.
     */
    private TaskSuccessEvent mEvent;
    private ShareDialog mShareDialog;
    /**
     * Empty until a spreadsheet download succeeds; once set, sharing the spreadsheet reuses this
     * file instead of downloading again.
     */
    private String xlsxSavePath = "";
    /**
     * Empty until a PDF has been written and closed; once set, the PDF action shares this file
     * directly.
     */
    private String pdfSavePath = "";
    /**
     * Fixed when the fragment object is created, such as "/<millis>.pdf", so every conversion by
     * this instance writes to the same file name.
     */
    private String pdfName = File.separator + System.currentTimeMillis() + ".pdf";

    /**
     * Stores the event both in the field and in the arguments, so the argument at index 0 read in
     * onCreateView holds it.
     */
    public TableFragment(TaskSuccessEvent event) {
        this.mEvent = event;
        putArguments(event);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public TableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are the only source of the event when the fragment was re-created through
        // the no-argument constructor.
        mEvent = (TaskSuccessEvent) getArgument(0);
        return inflater.inflate(R.layout.fragment_table, container, false);
    }

    @Override
    public void setData(View view) {
        // The back arrow finishes the whole hosting activity, not just this fragment.
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        mToolbarRightImg.setImageResource(R.mipmap.ic_share);
        mToolbarTitle.setText("识别结果");
        // The "keep" preference defaults to true, so the result is recorded unless the setting has
        // been turned off.
        boolean isKeep = SPUtils.getInstance().getBoolean("keep", true);
        if (isKeep) {
            // The title is the fixed prefix followed by the current time in the pattern
            // yyyy-MM-dd-HH:mm:ss.
            String time = TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss");
            keepFile(mEvent.getPath(), mEvent.getFunId(), "表格识别" + time);
        }
        // The remote file URL is appended unchanged as the viewer's src parameter, so the
        // spreadsheet is rendered remotely rather than parsed on the device.
        String urls = "https://view.officeapps.live.com/op/view.aspx?src=" + mEvent.getUrl();

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigation inside this WebView instead of handing
                // links to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页加载完成的回调
            }
        });

        //加载 url
        WebSettings seting = mWeb.getSettings();
        // Enabled before loadUrl so the viewer page's scripts run on the first load.
        seting.setJavaScriptEnabled(true);
        mWeb.loadUrl(urls);

    }

    /**
     * Stores the local image path as the image URL, the remote file URL in the image-list field,
     * the current millis as the time and funId as the type.
     */
    private void keepFile(String path, int funId, String title) {
        DocumentBean bean = new DocumentBean();
        bean.setMTitle(title);
        bean.setMImageUrl(path);
        bean.setMImageUrlList(mEvent.getUrl());
        bean.setMTime(System.currentTimeMillis());
        bean.setMType(funId);
        DatabaseImpl.insertFile(getContext(), bean);
    }

    @Override
    public void setListener(View view) {
        // Built once here; onViewClicked only shows it, so this must have run before the share
        // icon is tapped.
        mShareDialog = new ShareDialog(getContext(), true);
        mShareDialog.setOnItemClickListener(pos -> {
            // path and name are computed on every tap but used only by position 1; the
            // millis-based name gives each new download its own file.
            String path = getContext().getDir("Excel", Context.MODE_PRIVATE).getAbsolutePath();
            String name = File.separator + System.currentTimeMillis() + ".xls";
            // Position 0 makes a PDF, 1 shares the spreadsheet, 2 shares the source image and 3
            // saves it to the gallery; any other position only dismisses the dialog.
            switch (pos) {
                case 0:
                    excel2Pdf();
                    break;
                case 1:
                    startShareExcel(path, name);
                    break;
                case 2:
                    ShareUtil.shareImg(getContext(), mEvent.getPath());
                    break;
                case 3:
                    Bitmap bitmap;
                    // try-with-resources closes the stream once decoding finishes, before the
                    // bitmap is handed to EasyPhotos.
                    try (FileInputStream in = new FileInputStream(mEvent.getPath())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    EasyPhotos.saveBitmapToDir(getActivity(), bitmap, new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(String imagePath) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            // Announces the saved path to the media library so the new image can
                            // be found outside the app.
                            EasyPhotos.notifyMedia(getContext(), imagePath);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCreateDirFailed() {

                        }
                    });
                    break;
            }
            // Dismissed as soon as an action starts; downloads go on and report through their own
            // listeners.
            mShareDialog.dismiss();
        });
    }


    /**
     * Only pdfSavePath is checked here, so until a PDF exists each tap downloads the spreadsheet
     * again into the private "Excel" directory and then converts it.
     */
    private void excel2Pdf() {
        String excelDir = getContext().getDir("Excel", Context.MODE_PRIVATE).getAbsolutePath();
        String pdfPath = getContext().getDir("Pdf", Context.MODE_PRIVATE).getAbsolutePath();
        // The leading separator is needed because excelDir has no trailing one, giving
        // ".../<dir>/<millis>.xls".
        String excelName = File.separator + System.currentTimeMillis() + ".xls";

        if (!pdfSavePath.isEmpty()) {
            ShareUtil.sharePdf(getActivity(), pdfSavePath);
        } else {
            mRequestManager.downLoadFile(mEvent.getUrl(), (BaseActivity) getActivity(), excelDir, excelName, new IdownLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSaveSuccess(File file) {
                    // Recording the path here also lets a later spreadsheet share skip its own
                    // download.
                    xlsxSavePath = file.getAbsolutePath();
                    startSharePdf(file.getAbsolutePath(), pdfPath);
                }

                @Override
                public void onSaveError() {
                    Toast.makeText(getContext(), "分享失败咯，请稍后重试～", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Reads the spreadsheet as HTML, reduces it to plain text with Html.fromHtml, and writes that
     * text into pdfPath + pdfName, so cell styling is not carried over.
     */
    private void startSharePdf(String excelPath, String pdfPath) {
        String excelHtml = Excel2PdfUtil.readExcelToHtml(excelPath);
        PdfItextUtil pdfItextUtil = null;
        try {
            File file = new File(pdfPath);
            // Creates the private "Pdf" directory on first use, since the PDF is written inside
            // it.
            if (!file.exists()) {
                file.mkdirs();
            }
            pdfItextUtil = new PdfItextUtil(file.getAbsolutePath() + pdfName).addTextToPdf(Html.fromHtml(excelHtml).toString());
            if (pdfItextUtil == null) {
                return;
            }
            // Closing first finishes the PDF file before it is handed to another app.
            pdfItextUtil.close();
            // Set only after a successful close, so a failed attempt leaves it empty and the next
            // tap tries again.
            pdfSavePath = pdfPath + pdfName;
            Log.e("mmmmmmmmmmm",pdfPath + pdfName);
            ShareUtil.sharePdf(getContext(), pdfPath + pdfName);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "分享失败咯，请稍后重试～", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 分享文件
     */
    private void startShareExcel(String path, String name) {
        // Makes sure the download target directory exists before the download helper writes into
        // it.
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // A file left by an earlier download, from either share action, is shared without another
        // request.
        if (!xlsxSavePath.isEmpty()) {
            ShareUtil.shareExcel(getActivity(), xlsxSavePath);
        } else {
            mRequestManager.downLoadFile(mEvent.getUrl(), (BaseActivity) getActivity(), path, name, new IdownLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSaveSuccess(File file) {
                    Log.e("ffffffffffffff", file.getAbsolutePath());
                    xlsxSavePath = file.getAbsolutePath();
                    ShareUtil.shareExcel(getActivity(), file.getAbsolutePath());
                }

                @Override
                public void onSaveError() {
                    Toast.makeText(getContext(), "分享失败咯，请稍后重试～", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @OnClick(R.id.toolbar_right_img)
    public void onViewClicked() {
        mShareDialog.show();
    }
}
