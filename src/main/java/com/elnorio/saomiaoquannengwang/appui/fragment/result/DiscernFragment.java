/*
 * Shows the scanned pages from a TaskSuccessEvent in a ViewPager and lets the user crop, filter,
 * recognise text, share or finish. Each filter run starts from the page's base file, so filters
 * never stack, and a crop replaces the base and applies that page's filter again. Cropping goes
 * out to ContainerActivity and comes back over EventBus as a CutEvent, so setData registers and
 * onDestroy unregisters. Finishing saves, copies or posts the pages depending on the event, then
 * closes the activity.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.model.event.CutEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.params.AnalysisParams;
import com.elnorio.saomiaoquannengwang.utils.PublicFuc;
import com.elnorio.saomiaoquannengwang.utils.ShareUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.CameraFilterPopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.CutPopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.ShareDialog;
import com.flyco.roundview.RoundTextView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The pages of a document scan (funId 2) or a multi-page scan (funId 3), one per tab: cut, filter,
 * recognise, share, finish. A page sent by LoadFragment's edit ("bianji") goes back as a String
 * event.
 */
public class DiscernFragment extends BaseFragment {
    ImageView toolbarRightImg;
    Toolbar mToolbar;
    TextView mCut;
    TextView mToText;
    TextView mFilter;
    RoundTextView mScanFinish;
    ViewPager mViewPager;
    TextView mCount;
    /**
     * Holds the input: the page paths, the starting filter (typeId), funId and a json marker.
     * onCreateView restores it from the arguments.
     */
    private TaskSuccessEvent mEvent;
    /**
     * Per page: the file it starts from (the photo or its last cut), its filter, and the filtered
     * file that is shown.
     */
    private final List<String> mBases = new ArrayList<>();
    /**
     * The three lists keep one entry per pager position and stay the same length. setData fills
     * them and nothing later adds or removes entries, so any pager index is valid in all three.
     */
    private final List<Integer> mFilters = new ArrayList<>();
    private final List<String> mPages = new ArrayList<>();
    /**
     * The page a pending crop belongs to. It is fixed when the crop starts, so swiping before the
     * CutEvent arrives does not send the crop to another page.
     */
    private int mCutIndex;
    private ShareDialog mShareDialog;
    private CameraFilterPopup mFilterPopup;
    private CutPopup mCutPopup;

    public DiscernFragment(TaskSuccessEvent event) {
        mEvent = event;
        // Storing the event as an argument lets the no-argument constructor path get it back after
        // the fragment is re-created.
        putArguments(event);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public DiscernFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEvent = (TaskSuccessEvent) getArgument(0);
        return inflater.inflate(R.layout.fragment_discern, container, false);
    }

    @Override
    public void setData(View view) {
        // Registered before any crop can start, and onDestroy unregisters. Without this the
        // CutEvent would never arrive.
        EventBus.getDefault().register(this);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        toolbarRightImg.setImageResource(R.mipmap.ic_share);
        // Each page starts with the event's typeId as its filter. With typeId 3, each page is
        // turned grey and written to a new cache file before the pager shows it.
        for (String path : mEvent.getList()) {
            mBases.add(path);
            mFilters.add(mEvent.getTypeId());
            mPages.add(filter(path, mEvent.getTypeId()));
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(getContext());
                page.setImageBitmap(decode(mPages.get(position)));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every live page, so
                // a changed file in mPages appears. Otherwise the pager would keep the old image.
                return POSITION_NONE;
            }
        });
        mCount.setText("1/" + mPages.size());
        mShareDialog = new ShareDialog(getContext(), false);
        mFilterPopup = new CameraFilterPopup(getContext(), false, mEvent.getTypeId());
        mCutPopup = new CutPopup(getContext(), type -> {
            mCutPopup.dismiss();
            mCutIndex = mViewPager.getCurrentItem();
            // The crop screen gets the base file, not the filtered one, so onCut can apply the
            // filter again to the crop. The flag is true only when the popup reports type 0.
            TaskSuccessEvent event = new TaskSuccessEvent("", 9, mBases.get(mCutIndex));
            event.setTypeId(0);
            event.setFlag(type == 0);
            ContainerActivity.launch(getContext(), event);
        });
    }

    @Override
    public void setListener(View view) {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCount.setText((position + 1) + "/" + mPages.size());
            }
        });
        mFilterPopup.setOnFilterChangeListener(type -> {
            int i = mViewPager.getCurrentItem();
            // The new type is recorded so that a later crop applies the same filter. Because
            // filtering starts from the base, switching from black and white (2) to grey (3) gives
            // grey of the original photo, not of the black-and-white page.
            mFilters.set(i, type);
            showPage(i, filter(mBases.get(i), type));
        });
        mShareDialog.setOnItemClickListener(type -> {
            share(type);
            mShareDialog.dismiss();
        });
    }

    /**
     * The crop of page mCutIndex, from CutFragment: it becomes the page's new start.
     */
    @Subscribe
    public void onCut(CutEvent event) {
        // The crop is saved to a new cache file that becomes the page's base. For example, a grey
        // page that is cropped comes back grey, because mFilters still holds 3.
        String base = save(event.getBitmap());
        mBases.set(mCutIndex, base);
        showPage(mCutIndex, filter(base, mFilters.get(mCutIndex)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_img:
                mShareDialog.show();
                break;
            case R.id.cut:
                mCutPopup.showUp(mCut);
                break;
            case R.id.filter:
                mFilterPopup.showUp(mFilter);
                break;
            case R.id.text:
                // Recognition sends the page as shown, with its filter, not its base.
                discern(mPages.get(mViewPager.getCurrentItem()));
                break;
            case R.id.scan_finish:
                finish();
                break;
        }
    }

    private void showPage(int index, String path) {
        mPages.set(index, path);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * A funId 2 scan is saved as a document of type 2; funId 3's document was saved by the camera
     * with the event's list, so each finished page is written over the file at its position.
     */
    private void finish() {
        // The edit path saves nothing: it posts only the first page's file path, as a String
        // event, for any subscriber.
        if ("bianji".equals(mEvent.getJson())) {
            EventBus.getDefault().post(mPages.get(0));
        } else if (mEvent.getFunId() == 2) {
            DocumentBean bean = new DocumentBean();
            bean.setMTitle("文件扫描" + TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss"));
            bean.setMImageUrl(mPages.get(0));
            bean.setMImageUrlList("");
            bean.setMTime(System.currentTimeMillis());
            bean.setMType(2);
            DatabaseImpl.insertFile(getContext(), bean);
        } else if (mEvent.getFunId() == 3) {
            for (int i = 0; i < mPages.size(); i++) {
                // Page i is copied to the event's path i. The two lists line up because mPages was
                // built from that list in order.
                FileUtils.copy(mPages.get(i), mEvent.getList().get(i));
            }
        }
        // The activity closes in every branch, including when funId is neither 2 nor 3.
        getActivity().finish();
    }

    private void discern(String path) {
        // The page file is base64-encoded into the request parameters. On success the result
        // screen opens with the returned JSON and 1 as the event's second argument; on failure
        // only a toast is shown.
        mRequestManager.doPost((BaseActivity) getActivity(), "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic", new AnalysisParams(PublicFuc.imageToBase64(path)).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String json) {
                ContainerActivity.launch(getActivity(), new TaskSuccessEvent(json, 1, path));
            }

            @Override
            public void onRequestFailed() {
                Toast.makeText(getContext(), "图片解析错误，换张图片试试吧", Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * 0: every page as a PDF, one A4 page each; 1: the page as a picture; 2: the page into the gallery.
     */
    private void share(int type) throws IOException {
        // Cases 1 and 2 use the current page, while case 0 ignores it and takes every page.
        String page = mPages.get(mViewPager.getCurrentItem());
        switch (type) {
            case 0:
                // getDir returns a private app directory and creates it if absent. The timestamp
                // gives each export its own file name.
                String pdf = getContext().getDir("Pdf", Context.MODE_PRIVATE) + File.separator + System.currentTimeMillis() + ".pdf";
                // Zero margins let each image use the whole A4 page.
                Document document = new Document(PageSize.A4, 0, 0, 0, 0);
                try {
                    PdfWriter.getInstance(document, new FileOutputStream(pdf));
                    document.open();
                    for (String path : mPages) {
                        Image image = Image.getInstance(path);
                        // scaleToFit keeps the aspect ratio inside the 595 by 842 point page,
                        // shrinking or enlarging the image as needed.
                        image.scaleToFit(new Rectangle(PageSize.A4));
                        image.setAlignment(Image.ALIGN_CENTER);
                        document.add(image);
                        document.newPage();
                    }
                } catch (DocumentException e) {
                    throw new IOException(e);
                } finally {
                    // Closing in finally completes the PDF, and it also runs when an image fails
                    // to load.
                    document.close();
                }
                ShareUtil.sharePdf(getContext(), pdf);
                break;
            case 1:
                ShareUtil.shareImg(getContext(), page);
                break;
            case 2:
                // The gallery gets the downsampled bitmap from decode, not the file at full
                // resolution. On success, notifyMedia lets the media store list it.
                EasyPhotos.saveBitmapToDir(getActivity(), decode(page), new SaveBitmapCallBack() {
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
        }
    }

    /**
     * The filters of CameraFilterPopup: 0 sharpen, 2 black and white, 3 grey; the others leave the
     * page as it is. Returns the file of the filtered page.
     */
    private String filter(String path, int type) {
        // Unfiltered types return the same path, so no new file is written.
        if (type != 0 && type != 2 && type != 3) {
            return path;
        }
        Bitmap src = decode(path);
        int w = src.getWidth();
        int h = src.getHeight();
        // Pixels are stored row by row, so pixel (x, y) is at index y * w + x.
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        // Sharpening reads neighbours from in while writing to out. Border pixels, which the
        // sharpen branch skips, keep their original colour from this copy.
        int[] out = in.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = in[i];
                if (type == 3) {
                    // The weights sum to 1, so grey stays within 0 to 255. For example, rgb(200,
                    // 100, 50) gives 42.6 + 71.5 + 3.6, which is cut to 117.
                    int v = (int) (0.213f * Color.red(c) + 0.715f * Color.green(c) + 0.072f * Color.blue(c));
                    out[i] = Color.rgb(v, v, v);
                } else if (type == 2) {
                    // Each channel is brightened and capped at 255, then the three are averaged
                    // and compared with 160. For example, rgb(120, 130, 110) becomes 151, 157 and
                    // 138, with an average of 148, so the pixel turns black.
                    int v = (Math.min(255, (int) (Color.red(c) * 1.2592592f)) + Math.min(255, (int) (Color.green(c) * 1.2142857f))
                            + Math.min(255, (int) (Color.blue(c) * 1.2592592f))) / 3;
                    out[i] = v >= 160 ? Color.WHITE : Color.BLACK;
                } else if (x > 0 && y > 0 && x < w - 1 && y < h - 1) {
                    // Shifts 16, 8 and 0 pick red, green and blue, and Color.rgb makes the result
                    // opaque.
                    out[i] = Color.rgb(sharpen(in, i, w, 16), sharpen(in, i, w, 8), sharpen(in, i, w, 0));
                }
            }
        }
        return save(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888));
    }

    /**
     * Nine times the pixel minus its eight neighbours, in the channel at shift.
     */
    private static int sharpen(int[] px, int i, int w, int shift) {
        // The centre is taken ten times because the loop below also subtracts it once. Flat 100s
        // give 1000 - 900 = 100, while a 200 among 100s gives 2000 - 200 - 800 = 1000, which is
        // clamped to 255.
        int sum = 10 * (px[i] >> shift & 0xff);
        for (int dy = -w; dy <= w; dy += w) {
            for (int dx = -1; dx <= 1; dx++) {
                sum -= px[i + dy + dx] >> shift & 0xff;
            }
        }
        return Math.min(255, Math.max(0, sum));
    }

    /**
     * Decoded at most about 2048 pixels on the long side.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The factor rounds up: a 4000-pixel side gives (4000 + 2047) / 2048 = 2, about 2000
        // pixels, while 2048 gives 1. BitmapFactory may round the factor down to a power of two.
        options.inSampleSize = Math.max(1, (Math.max(options.outWidth, options.outHeight) + 2047) / 2048);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private String save(Bitmap bitmap) {
        try {
            File file = File.createTempFile("page", ".jpg", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // I/O errors become unchecked, so callers such as onCut have no catch.
            throw new RuntimeException(e);
        }
    }
}
