/*
 * Lets the user crop or rotate an image loaded from a file path, saves the crop as a JPEG in the
 * app cache, and then acts on typeId: it posts the image as an event, sends its Base64 text to one
 * of several OCR endpoints, or passes it to RequestMap. The constructor stores path, flag and
 * typeId in the arguments, and onCreateView reads them back, so a re-created fragment gets the
 * same input. setListener uses orVideoDialog, so setData must run before it. Most success paths
 * launch ContainerActivity with a TaskSuccessEvent and finish the host activity.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.ContainerActivity;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseApplication;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.manager.RequestMap;
import com.elnorio.saomiaoquannengwang.model.entity.TableBean;
import com.elnorio.saomiaoquannengwang.model.event.CutEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent2;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent3;
import com.elnorio.saomiaoquannengwang.model.params.ReceiptParams;
import com.elnorio.saomiaoquannengwang.model.params.SearchParams;
import com.elnorio.saomiaoquannengwang.utils.Base64Util;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.utils.PublicFuc;
import com.elnorio.saomiaoquannengwang.widget.dialog.CommonDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.flyco.roundview.RoundTextView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CancelAdapt so the screen-size adaptation library leaves this screen's layout
 * unscaled.
 */
public class CutFragment extends BaseFragment implements CancelAdapt {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.crop)
    CropImageView crop;
    @BindView(R.id.finish)
    TextView mFinish;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.xifu)
    TextView xifu;
    /**
     * File path of the source image, decoded in setListener and passed on in the result events.
     */
    private String path;
    /**
     * Passed to CutEvent in case 0, and mapped to 0 (true) or 1 (false) for commonDiscern in case
     * 6.
     */
    private boolean flag;
    private SelectVipOrVideoDialog orVideoDialog;
    /**
     * Last result of crop(); the request success handlers attach it to TaskSuccessEvent2, so it is
     * set before any request is sent.
     */
    private Bitmap cropBitmap;
    /**
     * Picks the branch in callback.onBack, 0 to 6; any other value does nothing after the file is
     * saved.
     */
    private int typeId;

    /**
     * Keeps the input in fields and also in the arguments, because onCreateView overwrites the
     * fields from argument positions 0, 1 and 2.
     */
    public CutFragment(String path,boolean flag, int typeId) {
        this.path = path;
        this.flag = flag;
        this.typeId = typeId;
        putArguments(path, flag, typeId);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public CutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts unbox, so positions 1 and 2 must hold a Boolean and an Integer in the order
        // putArguments stored them.
        path = (String) getArgument(0);
        flag = (Boolean) getArgument(1);
        typeId = (Integer) getArgument(2);
        return inflater.inflate(R.layout.fragment_cut, container, false);
    }

    @Override
    public void setData(View view) {
        toolbarTitle.setText("剪裁");
        // Built once here and shown only by the toolbar's back arrow; confirming finishes the
        // whole host activity, not just this fragment.
        CommonDialog dialog = new CommonDialog(getContext(), false, R.layout.dialog_cut_sure, (view1, dialog1) -> {
            RoundTextView tvCancel = view1.findViewById(R.id.tv_cancel);
            RoundTextView tvSure = view1.findViewById(R.id.tv_sure);
            tvCancel.setOnClickListener(v -> dialog1.dismiss());
            tvSure.setOnClickListener(v -> {
                dialog1.dismiss();
                getActivity().finish();
            });
        });
        toolbar.setNavigationOnClickListener(v -> dialog.showDialog());
        orVideoDialog = new SelectVipOrVideoDialog(getContext());
    }

    @Override
    public void setListener(View view) {
        // The file is decoded at full size on the calling thread before it is handed to the
        // cropper.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        crop.setImageToCrop(bitmap);

        // Choosing the video option stores the one-time pass "once_time", which the next onBack
        // for type 1 or 3 uses up to run the request without VIP.
        orVideoDialog.mTvOpenVideo.setOnClickListener(view1 -> {
            SPUtils.getInstance().put("once_time", true);
            orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
            orVideoDialog.dismiss();
        });
    }

    @OnClick({R.id.finish, R.id.left, R.id.right,R.id.xifu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // Converting to Base64 before saving lets an empty result stop here with a toast
                // before anything is written.
                cropBitmap = crop.crop();
                String base64 = PublicFuc.bitmapToBase64(cropBitmap);
                if (TextUtils.isEmpty(base64)) {
                    Toast.makeText(getContext(),"图片解析错误，换张图片试试吧",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The current time in milliseconds names the cache file, so each finish writes
                    // a new file; an IOException is printed and onBack is not reached.
                    saveCropFile(cropBitmap, String.valueOf(System.currentTimeMillis()), base64, typeId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.left:
                // rotateBitmap recycles the bitmap it is given, so the view gets the new one at
                // once, and the crop points are reset to cover the rotated image.
                Bitmap leftBitmap = crop.getBitmap();
                crop.setImageBitmap(rotateBitmap(leftBitmap, 90));
                crop.setFullImgCrop();
                break;
            case R.id.right:
                Bitmap rightBitmap = crop.getBitmap();
                crop.setImageBitmap(rotateBitmap(rightBitmap, -90));
                crop.setFullImgCrop();
                break;
            case R.id.xifu:
                // The label decides the branch and flips between the two strings: "吸附" switches to
                // a full-image crop, and "全部" hands the current bitmap back through
                // setImageToCrop.
                if (xifu.getText().equals("吸附")) {
                    xifu.setText("全部");
                    crop.setFullImgCrop();
                } else {
                    xifu.setText("吸附");
                    Bitmap bitmap = crop.getBitmap();
                    crop.setImageToCrop(bitmap);
                }
                break;
        }
    }

    /**
     * Runs synchronously from saveCropFile after the stream is closed, so the JPEG is complete
     * when it is decoded here.
     */
    private onSaveCallback callback = new onSaveCallback() {

        @Override
        public void onBack(String path, String base64, int typeId) {
            // Decodes the saved JPEG again, so cases 0, 4 and 5 use the compressed copy while the
            // request handlers attach the in-memory cropBitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            switch (typeId) {
                case 0:
                    EventBus.getDefault().post(new CutEvent(bitmap,flag));
                    getActivity().finish();
                    break;
                case 1:
                    // Checks run in this order: a pending one-time pass is used and cleared, then
                    // VIP runs directly, then a logged-in user gets the dialog, and anyone else is
                    // sent to log in.
                    if (SPUtils.getInstance().getBoolean("once_time", false)) {
                        netWork(base64);
                        SPUtils.getInstance().put("once_time", false);
                    } else if (isVip()) {
                        netWork(base64);
                    } else if (isLogin()) {
                        if (BaseApplication.mInstance.isShowAD) {
                            // The video button shows only when ads are on and today's day of year
                            // is past the stored "video" value; for example, day 120 against a
                            // stored 119 shows it, and against a stored 120 hides it.
                            orVideoDialog.mTvOpenVideo.setVisibility(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > SPUtils.getInstance().getInt("video", 0) ? View.VISIBLE : View.GONE);
                        } else {
                            orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
                        }
                        orVideoDialog.show();
                    }else {
                        goLogin();
                    }
                    break;
                case 2:
                    netWork2(base64);
                    break;
                case 3:
                    if (SPUtils.getInstance().getBoolean("once_time", false)) {
                        netWork3(base64);
                        SPUtils.getInstance().put("once_time", false);
                    } else if (isVip()) {
                        netWork3(base64);
                    } else if (isLogin()) {
                        // Here the button follows "once_time" read with default true; a stored
                        // true was already taken by the first branch, so it shows only when the
                        // key was never written.
                        orVideoDialog.mTvOpenVideo.setVisibility(SPUtils.getInstance().getBoolean("once_time", true) ? View.VISIBLE : View.GONE);
                        orVideoDialog.show();
                    }else {
                        goLogin();
                    }
                    break;
                case 4:
                    netWork4(bitmap);
                    break;
                case 5:
                    // Both events carry code 12 and the path: the sticky one holds the bitmap for
                    // the next screen, and the other goes to ContainerActivity.launch.
                    TaskSuccessEvent3 mEvent = new TaskSuccessEvent3("", 12, path);
                    TaskSuccessEvent mMessageEvent = new TaskSuccessEvent("", 12, path);
                    mEvent.setBitmap(bitmap);
                    EventBus.getDefault().postSticky(mEvent);
                    ContainerActivity.launch(getContext(), mMessageEvent);
                    getActivity().finish();
                    break;
                case 6:
                    // The request and its result are left to RequestMap, and this fragment does
                    // not finish here.
                    RequestMap map=new RequestMap(mRequestManager, (BaseActivity) getActivity());
                    map.commonDiscern(path, base64, flag?0:1);
                    break;
            }

        }
    };

    /**
     * 回调
     */
    interface onSaveCallback {
        /**
         * Gets the absolute path of the saved JPEG with the Base64 text and typeId given to
         * saveCropFile.
         */
        void onBack(String path, String base64, int typeId);
    }

    /**
     * Writes the bitmap as a quality-90 JPEG named fileName in the cache directory, then calls
     * callback.onBack on the same thread; if opening or writing fails, the exception leaves before
     * onBack runs.
     */
    private void saveCropFile(Bitmap bitmap, String fileName, String base64, int typeId) throws IOException {
        File file = getContext().getCacheDir();
        // Recreates the cache directory if it is gone; mkdir makes only the last level.
        if (!file.exists()) {
            file.mkdir();
        }
        File subFile = new File(file, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(subFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
        callback.onBack(subFile.getAbsolutePath(), base64, typeId);
    }

    /**
     * 图片按 degrees 旋转
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // A null bitmap gives null, which the caller passes straight to setImageBitmap.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // Using the full w by h area with the matrix swaps width and height for a 90-degree turn;
        // for example, 800x600 becomes 600x800.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // createBitmap can return the same object when nothing changes, and recycling it would
        // free the bitmap being returned; otherwise the source is recycled to free its memory now.
        if (newBitmap.equals(bitmap)) {
            return newBitmap;
        }
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * Sends the image through ReceiptParams to a receipt OCR endpoint; on success it posts the raw
     * response as a sticky event with code 7 and type 1 and opens the result screen. A failure is
     * only logged, and the user stays here.
     */
    private void netWork(String base64) {
        mRequestManager.doPost((BaseActivity) getContext(), "https://aip.baidubce.com/rest/2.0/ocr/v1/receipt", new ReceiptParams(base64).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String success) {
                Log.e("CameraActivity", success);
                TaskSuccessEvent2 mEvent = new TaskSuccessEvent2(success, 7, path);
                TaskSuccessEvent mMessageEvent = new TaskSuccessEvent(success, 7, path);
                mMessageEvent.setTypeId(1);
                mEvent.setBitmap(cropBitmap);
                mEvent.setTypeId(1);
                EventBus.getDefault().postSticky(mEvent);
                ContainerActivity.launch(getContext(), mMessageEvent);
                getActivity().finish();
            }

            @Override
            public void onRequestFailed() {
                Log.e("CameraActivity", "error");
            }
        },true);
    }

    /**
     * Builds the form here from the image and the token stored under "bd_token", which is empty if
     * it was never saved; success uses code 8 and type 2.
     */
    private void netWork2(String base64) {
        HashMap<String, String> map = new HashMap<>();
        map.put("image", base64);
        map.put("access_token", SPUtils.getInstance().getString("bd_token", ""));
        mRequestManager.doPost((BaseActivity) getContext(), "https://aip.baidubce.com/rest/2.0/ocr/v1/business_card", map, new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String success) {
                Log.e("CameraActivity", success);
                TaskSuccessEvent2 mEvent = new TaskSuccessEvent2(success, 8, path);
                TaskSuccessEvent mMessageEvent = new TaskSuccessEvent(success, 8, path);
                mMessageEvent.setTypeId(2);
                mEvent.setBitmap(cropBitmap);
                mEvent.setTypeId(2);
                EventBus.getDefault().postSticky(mEvent);
                ContainerActivity.launch(getContext(), mMessageEvent);
                getActivity().finish();
            }

            @Override
            public void onRequestFailed() {
                Log.e("CameraActivity", "error");
            }
        },true);
    }


    /**
     * Sends the image through SearchParams to a question OCR endpoint; success uses code 5 and
     * type 3.
     */
    private void netWork3(String base64) {
        mRequestManager.doPost((BaseActivity) getContext(), "https://openapi.youdao.com/ocrquestionapi", new SearchParams(base64).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String success) {
                Log.e("CameraActivity", success);
                TaskSuccessEvent2 mEvent = new TaskSuccessEvent2(success, 5, path);
                TaskSuccessEvent mMessageEvent = new TaskSuccessEvent(success, 5, path);
                mMessageEvent.setTypeId(3);
                mEvent.setBitmap(cropBitmap);
                mEvent.setTypeId(3);
                EventBus.getDefault().postSticky(mEvent);
                ContainerActivity.launch(getContext(), mMessageEvent);
                getActivity().finish();
            }

            @Override
            public void onRequestFailed() {
                Log.e("CameraActivity", "filed");
            }
        },true);
    }

    /**
     * The token goes in the URL and the body is a ready form string, image=<URL-encoded Base64 of
     * a PNG>; URL-encoding is needed because Base64 text can hold +, / and =, which form decoding
     * would change.
     */
    private void netWork4(Bitmap bitmap) {
        try {
            String imgStr = Base64Util.encode(getBytes(bitmap));
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");
            String param = "image=" + imgParam;
            String accessToken = SPUtils.getInstance().getString("bd_token", "");
            String baseUrl = "https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/request?access_token=" + accessToken;
            mRequestManager.doPost((BaseActivity) getActivity(), baseUrl, param, new IRequest2Listener() {
                @Override
                public void onRequestSuccess(String success) {
                    // Only result_data from the parsed TableBean is passed on, set as the event
                    // URL with code 4 and an empty body.
                    TableBean bean = JsonUtil.parse(success, TableBean.class);
                    TaskSuccessEvent mMessageEvent = new TaskSuccessEvent("", 4, path);
                    mMessageEvent.setUrl(bean.getResult().getResult_data());
                    ContainerActivity.launch(getContext(), mMessageEvent);
                    getActivity().finish();
                }

                @Override
                public void onRequestFailed() {
                    Toast.makeText(getContext(),"图片解析错误，换张图片试试吧",Toast.LENGTH_SHORT).show();
                }
            },true);
        } catch (Exception e) {
            // An encoding failure is printed, and no request is sent.
            e.printStackTrace();
        }
    }

    private byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }
}
