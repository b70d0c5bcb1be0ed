/*
 * Composes the card images listed in the event onto one white page when the view is set up, keeps
 * the JPEG's path in mPath and shows it. The finish button then records that path as a document
 * and closes the activity. The event reaches the view through the fragment arguments, so both
 * constructors lead to the same state.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The front and the back of an ID card (the event's list) on one A4-shaped page, saved as a
 * document of type 6.
 */
public class IdCardFragment extends BaseFragment {
    /**
     * 1754 / 1240 is about 1.414, the ratio of height to width of A4 paper.
     */
    private static final int PAGE_WIDTH = 1240;
    private static final int PAGE_HEIGHT = 1754;
    private TaskSuccessEvent mEvent;
    private String mPath;

    public IdCardFragment(TaskSuccessEvent event) {
        mEvent = event;
        putArguments(event);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public IdCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event is read back from the arguments, which the event constructor stored, so a
        // re-created fragment also has its input.
        mEvent = (TaskSuccessEvent) getArgument(0);
        return inflater.inflate(R.layout.fragment_id_card, container, false);
    }

    @Override
    public void setData(View view) {
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> getActivity().finish());
        // Composition runs once per view setup and writes a new cache file each time.
        mPath = compose(mEvent.getList());
        ((ImageView) view.findViewById(R.id.id_card_img)).setImageBitmap(BitmapFactory.decodeFile(mPath));
    }

    @Override
    public void setListener(View view) {
        view.findViewById(R.id.scan_finish).setOnClickListener(v -> {
            DocumentBean bean = new DocumentBean();
            bean.setMTitle("身份证" + TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss"));
            bean.setMImageUrl(mPath);
            bean.setMImageUrlList("");
            bean.setMTime(System.currentTimeMillis());
            bean.setMType(6);
            DatabaseImpl.insertFile(getContext(), bean);
            getActivity().finish();
        });
    }

    /**
     * A white page with the front centred in the upper half and the back in the lower half.
     */
    private String compose(List<String> sides) {
        Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        int half = PAGE_HEIGHT / 2;
        for (int i = 0; i < sides.size(); i++) {
            Bitmap side = BitmapFactory.decodeFile(sides.get(i));
            // Fits each side within 1000 by 700 while keeping its aspect ratio. A 2000 by 1260
            // photo gets min(0.5, 0.556) = 0.5 and is drawn at 1000 by 630, while smaller photos
            // are scaled up.
            float scale = Math.min(1000f / side.getWidth(), 700f / side.getHeight());
            float w = side.getWidth() * scale;
            float h = side.getHeight() * scale;
            // Side i is centred in half i of the page, where half is 877. For the 630-high
            // example, top is 123.5 for the front and 1000.5 for the back, and left is (1240 -
            // 1000) / 2 = 120.
            float top = half * i + (half - h) / 2;
            // The filter flag smooths the resampling when the side is scaled.
            canvas.drawBitmap(side, null, new RectF((PAGE_WIDTH - w) / 2, top, (PAGE_WIDTH + w) / 2, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        try {
            // Saved as a JPEG at quality 90 under a unique name in the cache directory. I/O errors
            // become unchecked.
            File file = File.createTempFile("idcard", ".jpg", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
