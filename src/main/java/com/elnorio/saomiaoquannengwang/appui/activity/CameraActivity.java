/*
 * Runs the camera screen for several capture modes selected by a numeric id held in mFunctionId.
 * That id starts from the "funId" extra and changes when a tab is tapped. A photo is taken or
 * picked from the album and goes one of two ways. If the "form" preference is not "page", the path
 * is posted as an AddEvent and the activity finishes. Otherwise makePicture or the album callback
 * sends a TaskSuccessEvent to ContainerActivity, based on the mode. Modes 3 and 6 keep state
 * across shots: mode 3 gathers pages in mManyScanList, and mode 6 collects a front image and then
 * a back image. Access to results is gated by the "once_time" flag and isVip(), with
 * SelectVipOrVideoDialog shown when neither allows it.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.ad.utils.SPUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.adapter.LanguageAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.manager.RequestMap;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.elnorio.saomiaoquannengwang.model.event.AddEvent;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.utils.ClickUtils;
import com.elnorio.saomiaoquannengwang.utils.DisplayUtils;
import com.elnorio.saomiaoquannengwang.utils.GlideEngine;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.utils.PublicFuc;
import com.elnorio.saomiaoquannengwang.widget.NoFocusImageView;
import com.elnorio.saomiaoquannengwang.widget.dialog.CameraFilterPopup;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.TranslationSetPopup;
import com.elnorio.saomiaoquannengwang.widget.tablayout.BezierIndicator;
import com.elnorio.saomiaoquannengwang.widget.tablayout.ClipTitleView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Preview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class CameraActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.camera_flash)
    ImageView mFlash;
    @BindView(R.id.camera_boundary)
    ImageView mBoundary;
    @BindView(R.id.take_photo)
    ImageView mTakePhoto;
    @BindView(R.id.camera_center_img)
    ImageView mFilter;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.camera_view)
    CameraView mCameraView;
    @BindView(R.id.type_fun)
    LinearLayout mShowLayout;
    @BindView(R.id.translation_1)
    TextView mTranslationText;
    @BindView(R.id.translation_2)
    TextView mTranslationText2;
    @BindView(R.id.many_scan_layout)
    ConstraintLayout mScanLayout;
    @BindView(R.id.many_scan_img)
    ImageView mScanImg;
    @BindView(R.id.scan_count)
    TextView mScanCount;
    @BindView(R.id.correct_img)
    NoFocusImageView mCorrectImg;
    //多页扫描张数
    private int mManyScanCount = 0;
    /**
     * Pages waiting to be sent. Mode 3 appends one per shot, and mode 2 appends its single image
     * just before launching. Tab changes clear it so pages never carry over between modes.
     */
    private List<String> mManyScanList = new ArrayList<>();
    //当前的行为
    private int mFunctionId;
    private TranslationSetPopup mLanguagePopup;
    /**
     * Language codes picked by list position in popContent and saved as "tran_form" or "tran_to".
     * Their order must match the rows returned by DataServer.getLanguageMenu.
     */
    private String[] language = {"en", "zh", "jp", "kor", "fra", "de"};
    /**
     * Indexed by tab index, like contentImg and contentText. Only slots 3, 4, 6 and 8 are filled,
     * which are exactly the indexes showVipPanel gates behind the promo panel.
     */
    private String[] title = {"", "", "", "多页扫描", "表格识别", "", "身份证", "", "名片"};
    private int[] contentImg = {0, 0, 0, R.mipmap.camera_vip_1, R.mipmap.camera_vip_2, 0, R.mipmap.camera_vip_3, 0, R.mipmap.camera_vip_4};
    private String[] contentText = {"", "", "", "支持多页连续拍摄，快速识别内容转扫描件", "精准定位表格数据，智能分析表格文字",
            "", "高清扫描各类证件，一键拼接到A4纸", "", "自动抓取名片信息，免除手动录入烦恼"};
    private CameraFilterPopup mFilterPopup;
    /**
     * Position last chosen in CameraFilterPopup, starting at 2. Mode 2 passes it to
     * ContainerActivity as the event's typeId.
     */
    private int filterInt = 2;
    private View.OnClickListener mFunctionClick;
    private RequestMap mRequestMap;
    /**
     * Tracks whether the PHI grid overlay is on, so each tap of the boundary button flips both the
     * icon and the grid.
     */
    private boolean isBoundary = false;
    @BindView(R.id.content_img)
    ImageView cImg;
    @BindView(R.id.content_text)
    TextView cText;
    @BindView(R.id.ll_root)
    LinearLayout vipLayout;
    @BindView(R.id.sure_btn)
    TextView sureBtn;//立即使用按钮
    @BindView(R.id.title_text)
    TextView titleText;//标题
    @BindView(R.id.tab_layout)
    MagicIndicator magicIndicator;
    /**
     * Image paths for ID card mode 6. An empty string means that side has not been captured yet.
     * Both are reset after a pair is sent.
     */
    private String mIdCardFront = "";
    private String mIdCardBack = "";

    /**
     * 启动方法
     *
     * @param activity
     */
    public static void startMe(Activity activity, int funId) {
        //校验权限
        XXPermissions.with(activity)
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the requested permissions were granted.
                        // In that case the screen is not opened and only a toast is shown.
                        if (all) {
                            Intent intent = new Intent(activity, CameraActivity.class);
                            intent.putExtra("funId", funId);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "授予权限才能正常使用本功能", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has denied permanently. Only then is the
                        // system permission page opened so the permissions can be granted by hand.
                        if (never) {
                            Toast.makeText(activity, "被拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            Toast.makeText(activity, "获取录音和日历权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1. checkFun then takes its default branch, and initTab
        // highlights tab 0 while mFunctionId stays -1.
        mFunctionId = getIntent().getIntExtra("funId", -1);
        setContentView(R.layout.activity_camear);
        // "form" defaults to "page", which selects the full per-mode flow. Any other value means
        // the capture is returned as an AddEvent, so the mode tab strip is hidden.
        if (SPUtils.getInstance(this).getString("form", "page").equals("page")) {
            magicIndicator.setVisibility(View.VISIBLE);
        } else {
            magicIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setData() {
        ImmersionBar.with(this).statusBarColor("#23314B").statusBarDarkFont(false, 0.2f).init();
        hideLine();
        hideTabBar();
        // The dialog is created here because onResume, setListener, theCorrespondingThing and the
        // sure button all touch its views. checkFun and initTab read mFunctionId before the camera
        // listener is attached.
        mRequestMap = new RequestMap(mRequestManager, this);
        orVideoDialog = new SelectVipOrVideoDialog(this);
        checkFun(mFunctionId);
        initTab();
        initCamera();
    }

    private void initCamera() {
        // Keeps CameraView logging to errors.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);
        // Binding CameraView to the activity lifecycle lets it open and close with the screen. The
        // explicit open() and close() calls elsewhere toggle it within that lifecycle.
        mCameraView.setLifecycleOwner(this);
        mCameraView.setUseDeviceOrientation(false);//是否获取竖直方向，否则预览界面自动旋转
        mCameraView.setFlash(Flash.OFF);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Captures are written to the app cache directory. The directory is recreated if
                // it is missing so toFile has somewhere to write.
                File cacheDir = CameraActivity.this.getCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The millisecond timestamp gives each capture its own name, so shots taken at
                // least one millisecond apart never overwrite each other in multi-page mode.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
                String fileUri = cacheDir.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".png";
                result.toFile(new File(fileUri), new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File file) {
                        // Modes 3 and 6 keep the preview open for the next page or card side.
                        // Every other mode closes the camera because the shot ends the session.
                        if (mFunctionId != 3 && mFunctionId != 6) {
                            mCameraView.close();
                        }
                        if (SPUtils.getInstance(CameraActivity.this).getString("form", "page").equals("page")) {
                            theCorrespondingThing(fileUri);
                        } else {
                            EventBus.getDefault().post(new AddEvent(fileUri));
                            finish();
                            // "form" is reset to "page" after the event is posted, so the next
                            // time the camera opens it uses the full per-mode flow again.
                            SPUtils.getInstance(CameraActivity.this).put("form", "page");
                        }
                    }
                });
            }

            @Override
            public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
                super.onZoomChanged(newValue, bounds, fingers);
            }
        });
    }

    /**
     * 根据不同功能判断
     *
     * @param fileUri
     */
    private void theCorrespondingThing(String fileUri) {
        // Decides whether a shot may be processed. A stored "once_time" of true allows one shot
        // and is then cleared, except in modes 7 and 5, which keep it. Without it, isVip() allows
        // processing. Otherwise the dialog is shown.
        if (com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("once_time", false)) {
            makePicture(fileUri);
            if (mFunctionId != 7 && mFunctionId != 5) {
                com.blankj.utilcode.util.SPUtils.getInstance().put("once_time", false);
            }
        } else {
            if (isVip()) {
                makePicture(fileUri);
            } else {
                // The first read used a default of false and got false, so the flag is either
                // absent or false. Here a default of true separates the two cases: if the key is
                // absent the video button is shown, and if it was stored as false the button is
                // hidden.
                if (com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("once_time", true)) {
                    orVideoDialog.mTvOpenVideo.setVisibility(View.VISIBLE);
                } else {
                    orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
                }
                orVideoDialog.show();
            }
        }
    }

    /**
     * 拍照的结果
     *
     * @param fileUri
     */
    private void makePicture(String fileUri) {
        //足够大的图片会导致程序卡顿，建议使用子线程处理，避免影响其他任务的执行
        if (TextUtils.isEmpty(PublicFuc.GetImageBase64String(fileUri, 320))) {
            showToast("图片解析错误，换张图片试试吧");
            return;
        }
        // Maps each mode to an event. Modes 0 and 1 send type 9 with typeId 6, and the flag is
        // true only for mode 0. Mode 4 sends 9/4, mode 5 sends 9/3, mode 7 sends 9/1 and mode 8
        // sends 9/2. Mode 2 sends type 2 with the list and filterInt. Modes 3 and 6 stay on this
        // screen.
        switch (mFunctionId) {
            case 0:
            case 1:
                TaskSuccessEvent event = new TaskSuccessEvent("", 9, fileUri);
                event.setTypeId(6);
                event.setFlag(mFunctionId == 0);
                ContainerActivity.launch(this, event);
                CameraActivity.this.finish();
                break;
            case 2:
                TaskSuccessEvent event2 = new TaskSuccessEvent("", 2, fileUri);
                mManyScanList.add(fileUri);
                event2.setList(mManyScanList);
                event2.setTypeId(filterInt);
                ContainerActivity.launch(this, event2);
                CameraActivity.this.finish();
                break;
            // Multi-page mode only stores each page and updates the counter and thumbnail. Sending
            // happens later, when the many_scan_layout is tapped.
            case 3:
                mScanLayout.setVisibility(View.VISIBLE);
                mScanImg.setVisibility(View.VISIBLE);
                mScanCount.setVisibility(View.VISIBLE);
                mManyScanCount++;
                mScanCount.setText(String.valueOf(mManyScanCount));

                mScanImg.setImageBitmap(BitmapFactory.decodeFile(fileUri));
                mManyScanList.add(fileUri);
                break;
            case 4:
                TaskSuccessEvent event4 = new TaskSuccessEvent("", 9, fileUri);
                event4.setTypeId(4);
                ContainerActivity.launch(this, event4);
                CameraActivity.this.finish();
                break;
            case 5:
                TaskSuccessEvent event5 = new TaskSuccessEvent("", 9, fileUri);
                event5.setTypeId(3);
                ContainerActivity.launch(this, event5);
                CameraActivity.this.finish();
                break;
            case 6:
                // The first shot becomes the front, and the overlay image switches to the
                // back-side guide. The second shot completes the pair, launches with the list
                // [front, back], and resets both fields and the overlay before finishing.
                if (mIdCardFront.isEmpty()) {
                    mIdCardFront = fileUri;
                    mCorrectImg.setImageResource(R.mipmap.ic_camera_negative);
                } else if (mIdCardBack.isEmpty()) {
                    mIdCardBack = fileUri;
                    TaskSuccessEvent event6 = new TaskSuccessEvent("", 6, fileUri);
                    ArrayList<String> list6 = new ArrayList<>();
                    list6.add(mIdCardFront);
                    list6.add(mIdCardBack);
                    event6.setList(list6);
                    ContainerActivity.launch(this, event6);
                    mIdCardBack = "";
                    mIdCardFront = "";
                    mCorrectImg.setImageResource(R.mipmap.ic_camera_positive);
                    CameraActivity.this.finish();
                }
                break;
            case 7:
                TaskSuccessEvent event7 = new TaskSuccessEvent("", 9, fileUri);
                event7.setTypeId(1);
                ContainerActivity.launch(this, event7);
                CameraActivity.this.finish();
                break;
            case 8:
                TaskSuccessEvent event8 = new TaskSuccessEvent("", 9, fileUri);
                event8.setTypeId(2);
                ContainerActivity.launch(this, event8);
                CameraActivity.this.finish();
                break;
        }
    }


    /**
     * Saves one DocumentBean for a single image. The title is "拍照翻译" for mode 0 and "表格识别" for any
     * other mode, followed by a timestamp. The URL list is left empty and the mode is stored as
     * its type.
     */
    private void keepFile(String urls, int mFunctionId) {
        DocumentBean bean = new DocumentBean();
        String s = TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss");
        if (mFunctionId == 0) {
            bean.setMTitle("拍照翻译" + s);
        } else {
            bean.setMTitle("表格识别" + s);
        }
        bean.setMImageUrl(urls);
        bean.setMImageUrlList("");

        bean.setMTime(System.currentTimeMillis());
        bean.setMType(mFunctionId);
        DatabaseImpl.insertFile(this, bean);
    }

    /**
     * 保留多张的图片
     *
     * @param urls
     * @param mFunctionId
     */
    private void keepFiles(List<String> urls, int mFunctionId) {
        Gson gson = new Gson();
        DocumentBean bean = new DocumentBean();
        bean.setMTitle("多文件扫描" + TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss"));
        bean.setMImageUrl("");
        bean.setMImageUrlList(gson.toJson(urls));

        bean.setMTime(System.currentTimeMillis());
        bean.setMType(mFunctionId);
        DatabaseImpl.insertFile(this, bean);
    }


    /**
     * Handles album picks. On Android Q and later the returned strings are content URIs, so each
     * is turned into a file path through JsonUtil.getFileFromContentUri. On older versions the
     * paths are used as given. Only the first path is validated and used by the single-image
     * modes.
     */
    private SelectCallback callback = new SelectCallback() {
        @Override
        public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
            ArrayList<String> filePhoto = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (String path : paths) {
                    filePhoto.add(JsonUtil.getFileFromContentUri(CameraActivity.this, Uri.parse(path)));
                }
            } else {
                filePhoto = paths;
            }
            String filePath = filePhoto.get(0);
            //足够大的图片会导致程序卡顿，建议使用子线程处理，避免影响其他任务的执行
            if (TextUtils.isEmpty(PublicFuc.GetImageBase64String(filePath, 320))) {
                showToast("图片解析错误，换张图片试试吧");
                return;
            }
            // Uses the same "form" switch as the camera path: a non-"page" value returns the
            // picked path as an AddEvent and resets "form".
            if (!SPUtils.getInstance(CameraActivity.this).getString("form", "page").equals("page")) {
                EventBus.getDefault().post(new AddEvent(filePath));
                finish();
                SPUtils.getInstance(CameraActivity.this).put("form", "page");
            } else {
                switch (mFunctionId) {
                    case 0:
                    case 1:
                        TaskSuccessEvent event = new TaskSuccessEvent("", 9, filePath);
                        event.setTypeId(6);
                        event.setFlag(mFunctionId == 0);
                        ContainerActivity.launch(CameraActivity.this, event);
                        CameraActivity.this.finish();
                        break;
                    case 2:
                        TaskSuccessEvent event2 = new TaskSuccessEvent("", 2, filePath);
                        mManyScanList.add(filePath);
                        event2.setList(mManyScanList);
                        event2.setTypeId(filterInt);
                        ContainerActivity.launch(CameraActivity.this, event2);
                        CameraActivity.this.finish();
                        break;
                    // All picked pages go out together as a type 3 event with typeId 4 and are
                    // saved with keepFiles. Unlike the other branches, this one does not finish
                    // the activity.
                    case 3:
                        if (paths.size() == 0) {
                            showToast("请选择后编辑～");
                            return;
                        }
                        TaskSuccessEvent event3 = new TaskSuccessEvent("", 3, "");
                        event3.setList(filePhoto);
                        event3.setTypeId(4);
                        ContainerActivity.launch(CameraActivity.this, event3);
                        keepFiles(filePhoto, mFunctionId);
                        break;
                    case 4:
                        TaskSuccessEvent event4 = new TaskSuccessEvent("", 9, filePath);
                        event4.setTypeId(4);
                        ContainerActivity.launch(CameraActivity.this, event4);
                        CameraActivity.this.finish();
                        break;
                    case 5:
                        TaskSuccessEvent event5 = new TaskSuccessEvent("", 9, filePath);
                        event5.setTypeId(3);
                        ContainerActivity.launch(CameraActivity.this, event5);
                        CameraActivity.this.finish();
                        break;
                    // The picker allows up to two images for this mode, so exactly two are
                    // required. They are sent in pick order, first as the front and second as the
                    // back.
                    case 6:
                        List<String> list = new ArrayList<>();
                        TaskSuccessEvent event6 = new TaskSuccessEvent("", 6, filePath);
                        if (filePhoto.size() == 2) {
                            list.add(filePhoto.get(0));
                            list.add(filePhoto.get(1));
                            event6.setList(list);
                            ContainerActivity.launch(CameraActivity.this, event6);
                            CameraActivity.this.finish();
                        } else {
                            Toast.makeText(CameraActivity.this, "请选择正确的照片数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 7:
                        TaskSuccessEvent event7 = new TaskSuccessEvent("", 9, filePath);
                        event7.setTypeId(1);
                        ContainerActivity.launch(CameraActivity.this, event7);
                        CameraActivity.this.finish();
                        break;
                    case 8:
                        TaskSuccessEvent event8 = new TaskSuccessEvent("", 9, filePath);
                        event8.setTypeId(2);
                        ContainerActivity.launch(CameraActivity.this, event8);
                        CameraActivity.this.finish();
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the video button each time the screen returns. It shows when "once_time" is
        // true or has never been stored, and hides when it is stored as false.
        orVideoDialog.mTvOpenVideo.setVisibility(com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("once_time", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        // The video option grants one shot: it reopens the camera that onFileReady closed and sets
        // "once_time", which theCorrespondingThing consumes on the next capture.
        orVideoDialog.mTvOpenVideo.setOnClickListener(v -> {
            mCameraView.open();
            com.blankj.utilcode.util.SPUtils.getInstance().put("once_time", true);
            orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
            orVideoDialog.dismiss();
        });
        orVideoDialog.mTvOpenVip.setOnClickListener(v -> {
            openActivity(OpenVipActivity.class);
            orVideoDialog.dismiss();
        });
    }

    @OnClick({R.id.back,
            R.id.camera_boundary,
            R.id.camera_flash,
            R.id.take_photo,
            R.id.image,
            R.id.translation_1,
            R.id.translation_2,
            R.id.many_scan_layout,
            R.id.sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.camera_boundary:
                // Chooses the icon and grid from the old value and then flips it. For example,
                // isBoundary false shows ic_camera_boundary, turns on the DRAW_PHI grid, and
                // becomes true.
                mBoundary.setImageResource(isBoundary ? R.mipmap.camera_boundary_off : R.mipmap.ic_camera_boundary);
                mCameraView.setGrid(isBoundary ? Grid.OFF : Grid.DRAW_PHI);
                isBoundary = !isBoundary;
                break;
            case R.id.camera_flash:
                // Flash only switches between OFF and ON. Any other mode counts as not OFF and is
                // turned off.
                if (mCameraView.getFlash() == Flash.OFF) {
                    mCameraView.setFlash(Flash.ON);
                    mFlash.setImageResource(R.mipmap.ic_camera_flash);
                } else {
                    mCameraView.setFlash(Flash.OFF);
                    mFlash.setImageResource(R.mipmap.ic_camera_flash_off);
                }
                break;
            case R.id.translation_1:
                showPop(true);
                break;
            case R.id.translation_2:
                showPop(false);
                break;
            case R.id.take_photo:
                // A capture only starts when ClickUtils.isFastClick() returns true and the preview
                // is GL_SURFACE. With flash off a preview snapshot is taken, and with flash on a
                // full takePicture capture is used.
                if (ClickUtils.isFastClick()) {
                    if (mCameraView.getPreview() != Preview.GL_SURFACE) {
                        return;
                    }
                    if (mCameraView.getFlash() == Flash.OFF) {
                        mCameraView.takePictureSnapshot();
                    } else {
                        mCameraView.takePicture();
                    }
                }
                break;
            case R.id.image:
                startChoosePic();
                break;
            case R.id.many_scan_layout:
                // With no pages taken, only a toast is shown. Otherwise the collected pages are
                // sent as a type 3 event with typeId 4, and the same list is then saved with
                // keepFiles.
                if (mManyScanCount == 0) {
                    showToast("请拍照后编辑～");
                } else {
                    TaskSuccessEvent event3 = new TaskSuccessEvent("", 3, "");
                    event3.setList(mManyScanList);
                    event3.setTypeId(4);
                    ContainerActivity.launch(this, event3);
                    finish();
                    keepFiles(mManyScanList, mFunctionId);
                }
                break;
            case R.id.sure_btn:
                // The promo panel's button needs a logged-in user. The dialog is shown with its
                // video option hidden, so only the membership choice remains.
                if (isLogin()) {
                    orVideoDialog.mTvOpenVideo.setVisibility(View.GONE);
                    orVideoDialog.show();
                } else {
                    goLogin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The popup is built once and reused, but its show listener is replaced on every call. That
     * way popContent fills the list for the side (left or right) that was tapped this time.
     */
    private void showPop(boolean isLeft) {
        if (mLanguagePopup == null) {
            mLanguagePopup = new TranslationSetPopup(this);
        }
        mLanguagePopup.setOnPopUpShowListener(view -> popContent(view, isLeft));
        mLanguagePopup.show(mFilter);
    }

    /**
     * Fills the language list, passing the side's current label so the adapter can mark the
     * selected row. A tapped position indexes both languageMenu and language, so the two must stay
     * in step.
     */
    private void popContent(View view, boolean isLeft) {
        RecyclerView mRecyce = view.findViewById(R.id.language_list);
        mRecyce.setLayoutManager(new LinearLayoutManager(this));
        List<Menu> languageMenu = DataServer.getLanguageMenu(isVip());
        LanguageAdapter mAdapter = new LanguageAdapter(languageMenu, isLeft ? mTranslationText.getText().toString() : mTranslationText2.getText().toString());
        mRecyce.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // When the tapped item's isNeedVip() returns true, its title and code are saved for
            // the chosen side. Otherwise a fresh membership-only dialog is shown. Either way the
            // adapter marks the title and the popup closes.
            if (mAdapter.getData().get(position).isNeedVip()) {
                if (isLeft) {
                    mTranslationText.setText(languageMenu.get(position).getTitle());
                    SPUtils.getInstance(this).put("tran_form", language[position]);
                } else {
                    mTranslationText2.setText(languageMenu.get(position).getTitle());
                    SPUtils.getInstance(this).put("tran_to", language[position]);
                }
            } else {
                SelectVipOrVideoDialog dialog = new SelectVipOrVideoDialog(this);
                dialog.mTvOpenVideo.setVisibility(View.GONE);
                dialog.show();
                dialog.mTvOpenVip.setOnClickListener(v -> openActivity(OpenVipActivity.class));
            }
            mAdapter.setPosition(languageMenu.get(position).getTitle());
            mLanguagePopup.dismiss();
        });
    }

    /**
     * The album limit depends on the mode: 20 pages for mode 3, but only when "vip_type" is not
     * "NORMAL" (otherwise nothing opens); 2 for ID cards; and 1 for every other mode.
     */
    private void startChoosePic() {
        if (mFunctionId == 3) {
            //多页扫描
            boolean vip = !SPUtils.getInstance(this).getString("vip_type", "NORMAL").equals("NORMAL");
            if (vip) {
                EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                        .setPuzzleMenu(false)
                        .setCount(20)
                        .start(callback);
            }
        } else if (mFunctionId == 6) {
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                    .setPuzzleMenu(false)
                    .setCount(2)
                    .start(callback);
        } else {
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                    .setPuzzleMenu(false)
                    .setCount(1)
                    .start(callback);
        }

    }

    /**
     * The tab index becomes the mode id directly, so the order of DataServer.getCameraType must
     * match modes 0 to 8. Padding of half the screen width on each side lets the first and last
     * titles scroll to the center.
     */
    private void initTab() {
        final List<String> cameraType = DataServer.getCameraType();
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);

        int paddingValue = UIUtil.getScreenWidth(this) / 2;
        commonNavigator.setRightPadding(paddingValue);
        commonNavigator.setLeftPadding(paddingValue);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cameraType == null ? 0 : cameraType.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipTitleView simplePagerTitleView = new ClipTitleView(context);
                simplePagerTitleView.setText(cameraType.get(index));
                simplePagerTitleView.setTextSize(DisplayUtils.sp2px(14));
                simplePagerTitleView.setTextColor(Color.parseColor("#A0A4A5"));
                simplePagerTitleView.setClipColor(Color.parseColor("#219DFA"));
                // Switching tabs reopens the camera if a previous shot closed it. It then moves
                // the indicator, sets the new mode, applies the VIP panel and the mode controls,
                // and drops any pages from the previous mode.
                simplePagerTitleView.setOnClickListener(view -> {
                    if (mCameraView != null && !mCameraView.isOpened()) {
                        mCameraView.open();
                    }
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0, 0);
                    mFunctionId = index;
                    showVipPanel(index);
                    checkFun(index);
                    mManyScanList.clear();
                    mManyScanCount = 0;
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierIndicator indicator = new BezierIndicator(context);
                indicator.setColors(Color.parseColor("#219DFA"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //根据前面的类型
        int type = mFunctionId >= 0 ? mFunctionId : 0;
        // A negative mFunctionId, which comes from a missing extra, highlights tab 0. mFunctionId
        // itself keeps its value.
        magicIndicator.onPageSelected(type);
        // Posted so that it runs after the camera's own opening on resume.
        magicIndicator.post(() -> showVipPanel(type));
    }

    /**
     * Modes 3, 4, 6 and 8 are gated. When the stored "vip_type" is "NORMAL" (the default), the
     * camera is closed and the promo panel shows that mode's entries from title, contentImg and
     * contentText. In every other case the panel is hidden and the camera opens.
     */
    private void showVipPanel(int index) {
        if (index == 3 || index == 4 || index == 6 || index == 8) {
            boolean vip = SPUtils.getInstance(CameraActivity.this).getString("vip_type", "NORMAL").equals("NORMAL");
            if (vip) {
                mCameraView.close();
                vipLayout.setVisibility(View.VISIBLE);
                titleText.setText(title[index]);
                cImg.setImageResource(contentImg[index]);
                cText.setText(contentText[index]);
            } else {
                vipLayout.setVisibility(View.GONE);
                mCameraView.open();
            }
        } else {
            mCameraView.open();
            vipLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The ID card guide shows only in mode 6. The multi-page counter is hidden until the first
     * mode-3 shot reveals it. mImage is only set visible in modes 0 and 1, and is left unchanged
     * in the others.
     */
    private void checkFun(int funId) {
        mCorrectImg.setVisibility(funId == 6 ? View.VISIBLE : View.INVISIBLE);
        mScanLayout.setVisibility(View.INVISIBLE);
        switch (funId) {
            case 0:
                showTranslationLayout(true);
                mImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImage.setVisibility(View.VISIBLE);
                mShowLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                showTranslationLayout(false);
                break;
            default:
                mShowLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * In translation mode both language labels are shown, and the center button shows the swap
     * icon with no click action. Otherwise the labels are hidden, and the center button opens the
     * filter popup, which updates filterInt.
     */
    private void showTranslationLayout(boolean isTranslation) {
        mShowLayout.setVisibility(View.VISIBLE);
        if (isTranslation) {
            mTranslationText.setVisibility(View.VISIBLE);
            mTranslationText2.setVisibility(View.VISIBLE);
            mFilter.setImageResource(R.mipmap.translation_revest);
            mFilter.setOnClickListener(null);
        } else {
            mTranslationText.setVisibility(View.INVISIBLE);
            mTranslationText2.setVisibility(View.INVISIBLE);
            mFilter.setImageResource(R.mipmap.ic_camera_filter);
            mFunctionClick = view -> {
                if (mFilterPopup == null) {
                    mFilterPopup = new CameraFilterPopup(this, true, 2);
                }
                mFilterPopup.setOnFilterChangeListener(position -> filterInt = position);
                // Centers the popup, whose width is taken as 170dp, under the button. For example,
                // if 170dp is 510px and the button is 90px wide, the offset is (510 - 90) / 2 =
                // 210, so the popup is shifted 210px left and 20px down.
                int offsetX = Math.abs(DisplayUtils.dip2px(CameraActivity.this, 170) - mFilter.getWidth()) / 2;
                PopupWindowCompat.showAsDropDown(mFilterPopup, mFilter, -offsetX, 20, Gravity.NO_GRAVITY);
            };
            mFilter.setOnClickListener(mFunctionClick);
        }

    }

    /**
     * The single dialog shared by the capture gate, onResume, setListener and the sure button. It
     * is created in setData.
     */
    private SelectVipOrVideoDialog orVideoDialog;

}
