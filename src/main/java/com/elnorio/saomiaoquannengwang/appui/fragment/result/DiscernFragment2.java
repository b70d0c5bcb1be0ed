/*
 * Shows a scanned image in a crop view where the user can crop it, apply filters, share it as an
 * image or a one-page PDF, save it to the gallery, send it for text recognition, or write the crop
 * back to a stored document. The image and session data come in a sticky TaskSuccessEvent3 through
 * EventBus. The constructor registers for it, so mEvent is set before setData reads it. Filters
 * always start from the original mBitmap. The slow ones run on a worker thread behind a loading
 * dialog and then post their result to the crop view. Sharing goes through saveFile, which writes
 * the current crop to the cache directory and passes its path and a type code to callBack.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent3;
import com.elnorio.saomiaoquannengwang.model.params.AnalysisParams;
import com.elnorio.saomiaoquannengwang.utils.PublicFuc;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.CameraFilterPopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.CustomerDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.ShareDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * CancelAdapt opts this screen out of the AutoSize library's screen adaptation, so the layout's
 * sizes are used as written.
 */
public class DiscernFragment2 extends BaseFragment implements CancelAdapt {

    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.cut)
    TextView mCut;
    @BindView(R.id.text)
    TextView mToText;
    @BindView(R.id.filter)
    TextView mFilter;
    @BindView(R.id.crop_img)
    CropImageView cropImageView;
    /**
     * Set anew on every PDF share, so each share writes the crop as it stands then.
     */
    String pdfName = File.separator + System.currentTimeMillis() + ".pdf";
    /**
     * App-private directory for the PDFs, filled in by setData. Each PDF is written to pathPdf +
     * pdfName.
     */
    String pathPdf;
    private ShareDialog mShareDialog;
    private CameraFilterPopup mFilterPopup;
    /**
     * Loading dialog. The background filters show it before they start and dismiss it when they
     * post their result.
     */
    private CustomerDialog dialog;
    /**
     * Session data from the sticky event. It supplies the bitmap, the original file path used for
     * recognition, the "file_edit" marker and the document id used for the database write.
     */
    private TaskSuccessEvent3 mEvent;
    /**
     * Untouched source image. Every filter reads from this, so filters never stack and never see
     * an earlier cut.
     */
    private Bitmap mBitmap;

    /**
     * Registration happens in the constructor, not in a lifecycle callback, because EventBus
     * delivers an already-posted sticky event during register(), and setData needs mEvent at once.
     */
    public DiscernFragment2(TaskSuccessEvent event) {
        EventBus.getDefault().register(this);
    }

    /** For the fragment manager, which re-creates the screen; the sticky event is still posted. */
    public DiscernFragment2() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to a destroyed fragment. Without this, EventBus would keep a reference to
        // the fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also runs for a TaskSuccessEvent3 posted before this fragment existed. It
     * only stores the event, and setData uses it later.
     */
    @Subscribe(sticky = true)
    public void disMent(TaskSuccessEvent3 event) {
        mEvent = event;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discern2, container, false);
    }

    @Override
    public void setData(View view) {
        // getDir creates the directory if needed and returns a private folder that other apps
        // cannot read.
        pathPdf = getContext().getDir("Pdf", Context.MODE_PRIVATE).getAbsolutePath();
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        mShareDialog = new ShareDialog(getContext(), false);
        mFilterPopup = new CameraFilterPopup(getContext(), true, 4);
        toolbarRightImg.setImageResource(R.mipmap.ic_share);
        dialog = new CustomerDialog.Builder().buildLoading(getContext());
        // Needs disMent to have run already. If no sticky TaskSuccessEvent3 was posted, mEvent is
        // null and this line throws.
        mBitmap = mEvent.getBitmap();
        cropImageView.setImageToCrop(mBitmap);
    }

    @Override
    public void setListener(View view) {
        mShareDialog.setOnItemClickListener(type -> {
            // Each share uses the crop as it is now, under a new timestamp name, so earlier shares
            // don't get overwritten.
            saveFile(cropImageView.crop(), String.valueOf(System.currentTimeMillis()), type);
            mShareDialog.dismiss();
        });
        mFilterPopup.setOnFilterChangeListener(type -> checkFilter(type));
    }

    /**
     * Maps the filter popup's choice to an effect on the original image. 0 sharpens and 2 makes a
     * black-and-white copy, both in the background. 3 converts to gray right here. 1 and 4 restore
     * mBitmap. Since every branch replaces the view's image with a full-size image, a filter also
     * undoes any earlier cut.
     */
    private void checkFilter(int type) {
        switch (type) {
            case 0:
                sharpenImageAmeliorate(mBitmap);
                break;
            case 1:
                cropImageView.setImageBitmap(mBitmap);
                break;
            case 2:
                toHeibai(mBitmap);
                break;
            case 3:
                // Desaturation is one canvas draw, fast enough to run on the main thread, unlike
                // the per-pixel filters.
                Bitmap bitmap = toGrayscale(mBitmap);
                cropImageView.setImageBitmap(bitmap);
                break;
            case 4:
                cropImageView.setImageBitmap(mBitmap);
                break;
        }
    }

    /**
     * Receives the path of the file just written and the share type chosen in the dialog.
     */
    interface onSaveCallback {
        void onBack(String path, int type);
    }

    /**
     * type 0 pdf
     * type 1 share image
     * type 2 savePhoto
     */
    private onSaveCallback callBack = (path, type) -> {
        // Case 0 builds the PDF from the image file at path. Case 2 saves the view's current
        // bitmap, not that file.
        switch (type) {
            case 0:
                File file = new File(pathPdf);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A new name for each share: the PDF holds the crop just written at path.
                pdfName = File.separator + System.currentTimeMillis() + ".pdf";
                File pdfFile = new File(pathPdf + pdfName);
                if (!pdfFile.exists()) {
                    pdfShare(new String[]{path}, pathPdf + pdfName);
                } else {
                    ShareUtil.sharePdf(getContext(), pdfFile.getAbsolutePath());
                }
                break;
            case 1:
                ShareUtil.shareImg(getContext(), path);
                break;
            case 2:
                // Saving to the gallery runs through EasyPhotos. On success it also tells the
                // media scanner so the picture shows up in the gallery. A failure to create the
                // directory shows nothing.
                EasyPhotos.saveBitmapToDir(getActivity(), cropImageView.getBitmap(), new SaveBitmapCallBack() {
                    @Override
                    public void onCreateDirFailed() {
                    }

                    @Override
                    public void onSuccess(String path) {
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        EasyPhotos.notifyMedia(getContext(), path);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    };

    /**
     * Writes the crop as a JPEG into the cache directory, then points the stored DocumentBean for
     * mEvent's type id at that file. If the write throws, the method leaves before the database
     * update, so the record keeps its old image.
     */
    private void saveCropToDocument(Bitmap bitmap, String name) throws IOException {
        File parent = getContext().getCacheDir();
        if (!parent.exists()) {
            parent.mkdir();
        }
        File file = new File(parent.getAbsolutePath() + File.separator + name);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
        // The lookup comes after the file is closed, so the database only ever points at a file
        // that has been fully written.
        DocumentBean bean = DatabaseImpl.QueryById(getContext(), mEvent.getTypeId());
        bean.setMImageUrl(file.getAbsolutePath());
        DatabaseImpl.updateBean(getContext(), bean);

    }

    /**
     * Writes the bitmap into the cache directory at JPEG quality 90, then hands the file's path
     * and the dialog's type to callBack, which decides whether to share or save it.
     */
    private void saveFile(Bitmap bitmap, String name, int type) throws IOException {
        File parent = getContext().getCacheDir();
        if (!parent.exists()) {
            parent.mkdir();
        }
        // The name appears twice. For name "123" the file is "123123.png" in the cache directory.
        File file = new File(parent.getAbsolutePath() + File.separator + name + name + ".png");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
        callBack.onBack(file.getAbsolutePath(), type);

    }


    /**
     * Builds a PDF at name from the given image files and then shares it. The page is A4 with zero
     * margins, and each image is scaled to fit inside A4 with its aspect ratio kept and centered.
     * Each image gets its own page.
     */
    private void pdfShare(String[] list, String name) {
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        try {
            PdfWriter.getInstance(document, new FileOutputStream(name));
            document.open();
            for (String str : list) {
                Image image = Image.getInstance(str);
                // scaleToFit shrinks or grows the image until it fits inside the A4 rectangle in
                // both directions.
                image.scaleToFit(new Rectangle(PageSize.A4));
                image.setAlignment(Image.ALIGN_CENTER);

                document.add(image);
                document.newPage();
            }
            document.close();
            ShareUtil.sharePdf(getContext(), name);
        } catch (Exception e) {
            // An image that fails to load or a failed write shares nothing and leaves no file.
            e.printStackTrace();
            new File(name).delete();
            Toast.makeText(getContext(), "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One handler serves all five clickable views. The ButterKnife binding wires each of them to
     * this method.
     */
    @OnClick({R.id.toolbar_right_img, R.id.scan_finish, R.id.filter, R.id.cut, R.id.text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_img:
                mShareDialog.show();
                break;
            case R.id.scan_finish:
                // Only a "file_edit" session writes the crop back to the database. When that write
                // throws, the screen stays open with the edit and says so.
                if (mEvent.getJson().equals("file_edit")) {
                    try {
                        saveCropToDocument(cropImageView.crop(), String.valueOf(System.currentTimeMillis()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                getActivity().finish();
                break;
            case R.id.filter:
                mFilterPopup.showUp(mFilter);
                break;
            case R.id.cut:
                // Replaces the view's image with the cropped region and resets the crop frame on
                // it, so the user can crop again. mBitmap is not changed.
                cropImageView.setImageToCrop(cropImageView.crop());
                break;
            case R.id.text:
                // Recognition reads the original file at mEvent's path, not the cropped or
                // filtered image on screen.
                String base64 = PublicFuc.imageToBase64(mEvent.getPath());
                commonDiscern(mEvent.getPath(), base64);
                break;
        }
    }

    /**
     * Posts the Base64 image to the OCR endpoint. On success, the raw JSON reply and the image
     * path go to ContainerActivity in a new TaskSuccessEvent with type 1. On failure, only a toast
     * is shown.
     */
    private void commonDiscern(String path, String base64) {
        mRequestManager.doPost(((BaseActivity) getActivity()), "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic", new AnalysisParams(base64).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String json) {
                Log.e("startRequwet", json);
                ContainerActivity.launch(getActivity(), new TaskSuccessEvent(json, 1, path));
            }

            @Override
            public void onRequestFailed() {
                Toast.makeText(getContext(), "图片解析错误，换张图片试试吧", Toast.LENGTH_SHORT).show();
            }
        }, true);

    }


    /**
     * Makes a two-tone version of the image on a worker thread. It first draws a color-scaled pass
     * onto a mutable copy, then thresholds each pixel on the mean of its three channels. For
     * example, (200,150,130) has mean 160 and becomes white, and (100,120,140) has mean 120 and
     * becomes black.
     */
    private void toHeibai(Bitmap bitmap) {
        new Thread(() -> {
            getActivity().runOnUiThread(() -> dialog.show());
            // copy() with mutable=true gives a Canvas something it is allowed to draw on. The
            // source mBitmap stays as it was for later filters.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(copy);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            Matrix matrix = new Matrix();
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                    1.2592592f, 0, 0, 0, 0,
                    0, 1.2142857f, 0, 0, 0,
                    0, 0, 1.2592592f, 0, 0,
                    0, 0, 0, 1, 0
            });
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(copy, matrix, paint);
            int w = copy.getWidth(), h = copy.getHeight();
            final Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int pixel = copy.getPixel(i, j);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    // Integer division truncates, so (161,160,160) gives 481/3 = 160, which is
                    // white.
                    int value = (red + green + blue) / 3;
                    if (value >= 160) {
                        result.setPixel(i, j, Color.WHITE);
                    } else {
                        result.setPixel(i, j, Color.BLACK);
                    }
                }
            }
            // The screen may have closed while the filter ran.
            if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                dialog.dismiss();
                cropImageView.setImageBitmap(result);
            });
        }).start();

    }

    /**
     * Draws the source through a zero-saturation color matrix. The result is RGB_565, so any
     * transparency in the source is dropped.
     */
    private Bitmap toGrayscale(Bitmap source) {
        int height = source.getHeight(), width = source.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(source, 0, 0, paint);
        return bmpGrayscale;
    }


    /**
     * Sharpens with a 3x3 kernel on a worker thread. The center weight is 9 and each neighbour is
     * -1, so the weights add up to 1. A flat patch stays the same: nine 100s give 900-800 = 100. A
     * pixel at 150 among 100s gives 1350-800 = 550, which is clamped to 255.
     */
    private void sharpenImageAmeliorate(Bitmap bitmap) {
        new Thread(() -> {
            getActivity().runOnUiThread(() -> dialog.show());
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] mTempArray = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            int[] oldPx = new int[w * h];/*//用来存储源图位图的数组*/
            int[] newPx = new int[w * h];    /*//用来存储处理后位图的新数组*/
            bitmap.getPixels(oldPx, 0, w, 0, 0, w, h);//获取原始图片与效果图片每个像素点的ARGB值，放入数组中
            for (int i = 1; i < h - 1; i++) {//不计算最外围的像素，对于3x3的矩阵来说，就是不记最左，最右，最上，最下的。
                for (int k = 1; k < w - 1; k++) {
                    int idx = 0;//idx用来控制每次从oldPx数组里拿哪个像素，每算完一个像素后，都归零一次
                    float r = 0, g = 0, b = 0;
                    for (int n = -1; n <= 1; n++) {
                        for (int m = -1; m <= 1; m++) {
                            // m moves across rows and n across columns. Because the kernel is
                            // symmetric, reading it in this order gives the same sum.
                            int pixColor = oldPx[(i + m) * w + k + n];//因为w，h即是行数也是列数，这样才能即当前像素在数组里的位置
                            int pixR = Color.red(pixColor);
                            int pixG = Color.green(pixColor);
                            int pixB = Color.blue(pixColor);
                            r = (pixR * mTempArray[idx] * 1.0f + r);/*//3个像素RGB的对应和卷积矩阵里数的乘积，依次求和，各自存原来变量里*/
                            g = (pixG * mTempArray[idx] * 1.0f + g);
                            b = (pixB * mTempArray[idx] * 1.0f + b);
                            idx++;/*//进行完一个像素的卷积，赶紧处理下一个像素*/
                        }
                    }
                    int newR = (int) r;    /*//将得到的三个像素的值，传到int型变量中*/
                    int newG = (int) g;
                    int newB = (int) b;
                    newR = Math.min(255, Math.max(0, newR));/*//防止颜色溢出*/
                    newG = Math.min(255, Math.max(0, newG));
                    newB = Math.min(255, Math.max(0, newB));
                    newPx[i * w + k] = Color.argb(255, newR, newG, newB);/*//对目标数组中赋值的过程，使用算出来的新ARGB值。透明度为255*/
                }
            }
            // The one-pixel border is never written in newPx, so it keeps the array's zero value.
            result.setPixels(newPx, 0, w, 0, 0, w, h);/*//使用从原始图片中的像素值调完颜色后的新数组来作画*/
            // The screen may have closed while the filter ran.
            if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                cropImageView.setImageBitmap(result);
                dialog.dismiss();
            });
        }).start();
    }

    /**
     * Box-blur kernel: nine equal weights adding up to 1, so each pixel becomes the mean of its
     * 3x3 neighbourhood. For example, 90 surrounded by eight 99s gives 98.
     */
    float[][] BOX_PH = {
            {1 / 9f, 1 / 9f, 1 / 9f},
            {1 / 9f, 1 / 9f, 1 / 9f},
            {1 / 9f, 1 / 9f, 1 / 9f},
    };

    /*对每个颜色通道分别用给定的卷积核做卷积*/
    private void processBitmap(Bitmap bitmap, float[][] kernel) {
        // Splits each pixel into alpha, red, green and blue arrays. It convolves the three color
        // channels separately with kernel and rebuilds pixels from the results. Alpha is carried
        // over unchanged.
        new Thread(() -> {
            getActivity().runOnUiThread(() -> dialog.show());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] oldarray = new int[width * height];
            bitmap.getPixels(oldarray, 0, width, 0, 0, width, height);

            int[] alphaArray = new int[width * height];
            int[] rArray = new int[width * height];
            int[] gArray = new int[width * height];
            int[] bArray = new int[width * height];

            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int color = oldarray[h * width + w];
                    alphaArray[h * width + w] = (color >> 24) & 0xff;
                    rArray[h * width + w] = (color >> 16) & 0xff;
                    gArray[h * width + w] = (color >> 8) & 0xff;
                    bArray[h * width + w] = (color >> 0) & 0xff;
                }
            }
            int[] newr = processMatrix(rArray, width, height, kernel);
            int[] newg = processMatrix(gArray, width, height, kernel);
            int[] newb = processMatrix(bArray, width, height, kernel);

            int[] newpx = new int[width * height];
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int index = h * width + w;
                    // The four channels occupy separate bytes, so adding the shifted values puts
                    // each into its own byte without carries. Alpha 255 shifted left by 24 gives a
                    // negative int, as ARGB expects.
                    newpx[index] += alphaArray[index] << 24;
                    newpx[index] += newr[index] << 16;
                    newpx[index] += newg[index] << 8;
                    newpx[index] += newb[index];
                }
            }
            Bitmap bitmap2 = Bitmap.createBitmap(newpx, width, height, Bitmap.Config.ARGB_8888);
            // The screen may have closed while the filter ran.
            if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                cropImageView.setImageBitmap(bitmap2);
                dialog.dismiss();
            });
        }).start();

    }

    /**
     * Convolves one channel plane, stored row by row, with a square kernel. The outer ring of
     * pixels is skipped and stays 0. The loops place the kernel's top-left corner at (w-1, h-1),
     * so the code assumes a 3x3 kernel.
     */
    private int[] processMatrix(int[] data, int width, int height, float[][] kernel) {
        float[] newColor = new float[width * height];
        int[] newData = new int[width * height];
        int size = kernel.length;
        for (int w = 1; w <= width - 2; w++) {
            for (int h = 1; h <= height - 2; h++) {
                int index = h * width + w;
                newColor[index] = 0;
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size; j++) {
                        newColor[index] += kernel[i][j] * data[(h - 1 + i) * width + w - 1 + j];
                    }
                }
                //根据色彩模型RGB，r、g、b值要在0--255范围内
                //越界处理
                if (newColor[index] >= 255) {
                    newColor[index] = 255;
                } else if (newColor[index] <= 0) {
                    newColor[index] = 0;
                }
                newData[index] = (int) newColor[index];
            }
        }
        return newData;
    }
}
