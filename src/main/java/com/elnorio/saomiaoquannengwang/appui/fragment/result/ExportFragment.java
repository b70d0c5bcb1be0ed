/*
 * Shows a scanned document's pages as numbered cards and, from the toolbar share icon, bundles
 * them into a PDF and shares it. setData resolves the page list from the document, fixes the PDF
 * path for this view and fills the content layout. onViewClicked then either shares a file already
 * written at that path or calls pdfShare to build it first. mImgList and the pathPdf plus pdfName
 * pair are the state these steps share, so setData must run before a share tap.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportFragment extends BaseFragment {

    /**
     * The document being shown; set by the argument constructor and set again from the arguments
     * in onCreateView.
     */
    private DocumentBean mDocument;
    private Gson gson=new Gson();

    /**
     * Page image paths; setData fills this list, and both the cards and the PDF read from it.
     */
    private List<String> mImgList;
    String pathPdf;
    String pdfName;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    public ExportFragment(DocumentBean document) {
        mDocument=document;
        putArguments(document);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public ExportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading argument 0 instead of trusting the field covers the no-argument constructor,
        // which leaves mDocument null.
        mDocument = (DocumentBean) getArgument(0);
        return inflater.inflate(R.layout.fragment_export,container,false);
    }

    @Override
    public void setListener(View view) {

    }

    @Override
    public void setData(View view) {
        // The PDF goes in the app-private "Pdf" directory.
        pathPdf = getContext().getDir("Pdf", Context.MODE_PRIVATE).getAbsolutePath();
        // The timestamp gives each setData call a new name, while repeat taps in the same view
        // reuse it. For example, title "Scan" at millis 123 gives "/Scan123.pdf".
        pdfName=  File.separator+mDocument.getMTitle() + System.currentTimeMillis() + ".pdf";
        toolbar.setNavigationOnClickListener(v->{
            getActivity().finish();
        });
        toolbarTitle.setText(mDocument.getMTitle());
        // The right toolbar icon becomes the share button handled by onViewClicked.
        toolbarRightImg.setImageResource(R.mipmap.ic_share);
        // mImageUrlList holds a JSON array of image paths, or a table's sheet URL. A null parse
        // result or a URL falls back to a one-entry list holding mImageUrl.
        try {
            mImgList = gson.<List<String>>fromJson(mDocument.getMImageUrlList(),
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            mImgList = null;
        }
        // This branch also covers a null or empty JSON string, for which Gson returns null without
        // throwing.
        if (mImgList == null) {
            mImgList = new ArrayList<>();
            mImgList.add(mDocument.getMImageUrl());
        }

        int cardMargin = DisplayUtils.dip2px(15);
        int badgeMargin = DisplayUtils.dip2px(10);

        // Each page becomes a white card with 15dp margins. The card holds a 60x30dp rounded badge
        // and an image 500dp high. With three pages, the badges read 1/3, 2/3 and 3/3.
        for (int i=0;i<mImgList.size();i++){

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setBackgroundColor(Color.WHITE);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            params.setMargins(cardMargin,cardMargin,cardMargin,cardMargin);
            contentLayout.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DisplayUtils.dip2px(60),DisplayUtils.dip2px(30));
            RoundTextView roundTextView = new RoundTextView(getContext());
            params1.setMargins(badgeMargin,badgeMargin,0,badgeMargin);
            roundTextView.getDelegate().setCornerRadius(badgeMargin);
            roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#23314B"));
            roundTextView.setText((i+1)+"/"+mImgList.size());
            roundTextView.setTextColor(Color.WHITE);
            roundTextView.setGravity(Gravity.CENTER);
            roundTextView.setLayoutParams(params1);

            final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(500));
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params2);
            params2.gravity = Gravity.CENTER_HORIZONTAL;

            // Glide loads the path or URL into the view asynchronously, so the card is laid out
            // before its image arrives.
            Glide.with(getContext()).load(mImgList.get(i)).into(imageView);

            contentLayout.addView(roundTextView);
            contentLayout.addView(imageView);

            mContentLayout.addView(contentLayout);

        }


    }

    /**
     * Writes the images one per page, in list order, into an A4 document with zero margins at
     * path, then shares the finished file. Each image is scaled to fit an A5-sized box, keeping
     * its aspect ratio, and is centered, so it never fills the whole A4 sheet. Any exception, such
     * as an unreadable image path, lands in the catch.
     */
    private void pdfShare(List<String> namePaths, String path) {
        Document document = new Document(PageSize.A4, 0f, 0f, 0f, 0f);
        try {
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.bg_scan);
            Bitmap bitmap = drawable.getBitmap();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.toByteArray();
            for (String s : namePaths) {
                Image image = Image.getInstance(s);
                // 切换合适页面大小
                image.scaleToFit(new Rectangle(PageSize.A5));
                //图像位置
                image.setAlignment(Image.ALIGN_CENTER);
                document.add(image);
                document.newPage();
            }
            // Closing flushes the PDF to its output stream. It must happen before the file is
            // shared.
            document.close();
            ShareUtil.sharePdf(getContext(),path);
        } catch (Exception e) {
            e.printStackTrace();
            // A page that cannot be read or written shares nothing, and leaves no file for a later
            // tap to reuse.
            new File(path).delete();
            Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shares the PDF already built for this view when it exists; otherwise builds it first. A
     * failed build deletes the file, so the next tap tries again.
     */
    @OnClick(R.id.toolbar_right_img)
    public void onViewClicked() {
        File file=new File(pathPdf+ pdfName);
        if (!file.exists()){
            pdfShare(mImgList,pathPdf+pdfName);
        }else{
            ShareUtil.sharePdf(getContext(),file.getAbsolutePath());
        }
    }
}
