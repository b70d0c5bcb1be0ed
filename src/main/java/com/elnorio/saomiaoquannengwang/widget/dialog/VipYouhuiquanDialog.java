/*
 * Shows a dialog that ignores the back key and holds an auto-scrolling list of 29 random 11-digit
 * number strings built by createPhone. Its cancel text dismisses the dialog and posts a sticky
 * ShowYouhuiquan event through EventBus, so a subscriber that registers later still receives it.
 */
package com.elnorio.saomiaoquannengwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.event.ShowYouhuiquan;
import com.elnorio.saomiaoquannengwang.widget.autopoll.AutoPollAdapter;
import com.elnorio.saomiaoquannengwang.widget.autopoll.AutoPollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipYouhuiquanDialog extends Dialog {
    public ImageView mImgMake;
    private TextView mTvCancel;
  private final AutoPollRecyclerView lieList;

    public VipYouhuiquanDialog(@NonNull Context context) {
        super(context, R.style.style_anim_center);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_youhuiquan, null);
        setContentView(view);
        mImgMake = view.findViewById(R.id.img_make);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        lieList = view.findViewById(R.id.lie_list);
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().postSticky(new ShowYouhuiquan());

        });

      lieList.setLayoutManager(new LinearLayoutManager(getContext()));
      List<String> label = createPhone();
      lieList.setAdapter(new AutoPollAdapter(getContext(), label));
      lieList.start();

    }

    // 返回键无效
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
  private List<String> createPhone() {
    List<String> phones = new ArrayList<>();
    // i starts at 1 and grows only when a number is accepted, so the loop ends after exactly 29
    // additions, however many draws are rejected.
    int i = 1;
    Long maxPhone = 18988888888L;
    Long minPhone = 13000000000L;


    while (i < 30) {
      // Draws from [13000000000, 18988888888). For example, a random value of 0.5 gives 5988888888
      // × 0.5 + 13000000000 = 15994444444, whose prefix 159 is accepted.
      String phone = "" + (long) (Math.random() * (maxPhone - minPhone) + minPhone);
      int phoneNet = Integer.parseInt(phone.substring(0, 3));
      // keep only random numbers whose first three digits fall into the accepted prefixes
      if ((phoneNet >= 130 && phoneNet < 140) || (phoneNet >= 150 && phoneNet < 160) || (phoneNet >= 180 && phoneNet < 190)
              && phoneNet != 184
              || (phoneNet == 176)) {
        // Reached for prefixes 130–139, 150–159, 176, or 180–189 except 184. Because && binds
        // tighter than ||, the 184 exclusion applies only to the 18x range.
        i++;
        phones.add(phone);
      }
    }
    return phones;
  }
}
