/*
 * Shows the text recognized by a finished scan and translates it. setData parses the event's JSON
 * into newline-separated source text: business-card fields for type 2, recognized lines otherwise.
 * Non-card results are also saved as a document record when the "keep" preference is on.
 * setListener labels the two language buttons from the saved preference codes, the popup changes
 * those codes, and the start button posts the source text with the saved language pair and writes
 * the returned lines into the target view. The event must be in the arguments before onCreateView
 * reads it.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.activity.OpenVipActivity;
import com.elnorio.saomiaoquannengwang.appui.adapter.LanguageAdapter;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;
import com.elnorio.saomiaoquannengwang.constants.DataServer;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.helper.DatabaseImpl;
import com.elnorio.saomiaoquannengwang.ilistener.IRequest2Listener;
import com.elnorio.saomiaoquannengwang.manager.RequestMap;
import com.elnorio.saomiaoquannengwang.model.entity.CarteBean;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.elnorio.saomiaoquannengwang.model.entity.TextRecognitionResultBean;
import com.elnorio.saomiaoquannengwang.model.entity.TranslateBean;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;
import com.elnorio.saomiaoquannengwang.utils.JsonUtil;
import com.elnorio.saomiaoquannengwang.widget.dialog.SelectVipOrVideoDialog;
import com.elnorio.saomiaoquannengwang.widget.dialog.TranslationSetPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TranslationFragment extends BaseFragment {
    @BindView(R.id.tr_back)
    ImageView trBack;
    @BindView(R.id.tr_1)
    TextView tr1;
    @BindView(R.id.tr_2)
    TextView tr2;
    @BindView(R.id.tr_form)
    TextView trForm;
    @BindView(R.id.tr_form_copy)
    ImageView trFormCopy;
    @BindView(R.id.tr_to)
    TextView trTo;
    @BindView(R.id.tr_to_copy)
    ImageView trToCopy;
    @BindView(R.id.tr_start)
    TextView trStart;
    @BindView(R.id.center_view)
    ImageView center;
    private TranslationSetPopup mLanguagePopup;
    private TaskSuccessEvent mEvent;
    /**
     * Parallel to ZHlanguage: index i pairs a stored language code with its display label, so both
     * arrays must keep the same order and length.
     */
    private String[] language = {"en", "zh", "jp", "kor", "fra", "de"};
    private String[] ZHlanguage = {"英语", "中文", "日语", "韩语", "法语", "德语"};

    /**
     * Collects the source text in setData, and its content is then shown in trForm.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Upsell dialog built in setData with its video option hidden; popContent shows it for some
     * menu items.
     */
    private SelectVipOrVideoDialog dialog;

    /**
     * Stores the event in the arguments as well as in the field, so a re-created instance made
     * through the no-argument constructor can restore it in onCreateView.
     */
    public TranslationFragment(TaskSuccessEvent event) {
        mEvent = event;
        putArguments(event);
    }

    /** For the fragment manager, which re-creates the screen; its input comes back from the arguments. */
    public TranslationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the event back from the arguments and overwrites the field, so the field is set
        // both for this instance and for a re-created one; index 0 matches the single value stored
        // by putArguments.
        mEvent = (TaskSuccessEvent) getArgument(0);
        return inflater.inflate(R.layout.fragment_translation, container, false);
    }

    @Override
    public void setData(View view) {
        // type 2: business card result
        if (mEvent.getTypeId() == 2){
            String json = mEvent.getJson();
            CarteBean carteBean = JsonUtil.parse(json, CarteBean.class);
            CarteBean.WordsResultBean wordsResultBean = carteBean.getWords_result();
            // The order of these adds fixes the line order of the source text: address first,
            // title last.
            List<List<String>> list=new ArrayList<>();
            list.add(wordsResultBean.getADDR());
            list.add(wordsResultBean.getFAX());
            list.add(wordsResultBean.getMOBILE());
            list.add(wordsResultBean.getNAME());
            list.add(wordsResultBean.getPC());
            list.add(wordsResultBean.getURL());
            list.add(wordsResultBean.getTEL());
            list.add(wordsResultBean.getCOMPANY());
            list.add(wordsResultBean.getTITLE());
            // Replaces the buffer instead of appending to it.
            buffer = getString(list);
        }else {
            String json = mEvent.getJson();
            TextRecognitionResultBean textRecognitionResultBean = JsonUtil.parse(json, TextRecognitionResultBean.class);
            List<TextRecognitionResultBean.WordsResultBean> words_result = textRecognitionResultBean.getWords_result();
            // Each recognized line becomes one output line, e.g. words "Hello" and "World" give
            // "Hello\nWorld\n".
            for (TextRecognitionResultBean.WordsResultBean bean : words_result) {
                buffer.append(bean.getWords());
                buffer.append("\n");
            }
            // The preference defaults to true, so results are saved unless the user has turned it
            // off; business-card results never reach this save.
            boolean isKeep = SPUtils.getInstance().getBoolean("keep", true);
            if (isKeep){
                // The title is a fixed prefix followed by the current time formatted as
                // year-month-day-hour:minute:second.
                String date = TimeUtils.date2String(new Date(), "yyyy-MM-dd-HH:mm:ss");
                keepFile(mEvent.getPath(), mEvent.getFunId(), "拍照翻译"+date);
            }
        }

        trForm.setText(buffer.toString());
        // Built here, after the views are bound, so the picker handler reuses this one instance.
        dialog =new SelectVipOrVideoDialog(getContext());
        dialog.mTvOpenVideo.setVisibility(View.GONE);
        dialog.mTvOpenVip.setOnClickListener(view1 -> openActivity(OpenVipActivity.class));

    }
    /**
     * Saves the current scan as a single-image document: the path as image URL, an empty image
     * list, the current time in milliseconds, the given type and the raw event JSON.
     */
    private void keepFile(String path, int type, String title) {
        DocumentBean fileBean = new DocumentBean();
        fileBean.setMTitle(title);
        fileBean.setMImageUrl(path);
        fileBean.setMImageUrlList("");
        fileBean.setMTime(System.currentTimeMillis());
        fileBean.setMType(type);
        fileBean.setMJson(mEvent.getJson());
        DatabaseImpl.insertFile(getContext(), fileBean);
    }

    /**
     * Joins each field's values with commas and ends each field with a newline, skipping empty
     * fields. Example: [["A","B"],[],["C"]] yields "A,B\nC\n". A null inner list throws at size().
     */
    private StringBuffer getString(List<List<String>> list) {
        StringBuffer buffer=new StringBuffer();

        for (List<String> list1 : list) {
            if (list1 .size()==0){
                continue;
            }
            for (int i = 0; i < list1.size(); i++) {
                buffer.append(list1.get(i));
                if (i==(list1.size()-1)){
                    buffer.append("\n");
                }else buffer.append(",");

            }

        }
        return buffer;
    }

    @Override
    public void setListener(View view) {
        // The defaults are source "zh" and target "en". A stored code that is not in the language
        // array leaves that button's text unchanged.
        String tran_form = com.elnorio.ad.utils.SPUtils.getInstance(getContext()).getString("tran_form", "zh");
        String tran_to = com.elnorio.ad.utils.SPUtils.getInstance(getContext()).getString("tran_to", "en");
        // One pass checks both codes at each index, so source and target may be the same language.
        for (int i = 0; i < language.length; i++) {
            if (tran_form.equals(language[i])){
                tr1.setText(ZHlanguage[i]);
            }
            if (tran_to.equals(language[i])){
                tr2.setText(ZHlanguage[i]);
            }
        }

    }

    @OnClick({R.id.tr_back, R.id.tr_1, R.id.tr_2, R.id.tr_form_copy, R.id.tr_to_copy, R.id.tr_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tr_back:
                getActivity().finish();
                break;
            case R.id.tr_1:
                showPop(true);
                break;
            case R.id.tr_2:
                showPop(false);
                break;
            case R.id.tr_form_copy:
                copyText(trForm);
                break;
            case R.id.tr_to_copy:
                copyText(trTo);
                break;
            case R.id.tr_start:
                // Translates whatever trForm shows now. The codes are read fresh from preferences
                // so the latest popup choice is used.
                String string = trForm.getText().toString();
                if (!string.isEmpty()) {
                    String form = com.elnorio.ad.utils.SPUtils.getInstance(getContext()).getString("tran_form", "zh");
                    String to = com.elnorio.ad.utils.SPUtils.getInstance(getContext()).getString("tran_to", "en");
                    translation(string, form, to);
                } else {
                    Toast.makeText(getContext(), "翻译内容不能为空～", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Gets the request parameters from RequestMap and posts them; the callbacks either fill trTo
     * or show a failure toast.
     */
    private void translation(String q,String from,String to) {
        HashMap<String, String> requestMap = new RequestMap(mRequestManager, (BaseActivity) getActivity())
                .translation(q,from,to);
        String url = "https://fanyi-api.baidu.com/api/trans/vip/translate";
        mRequestManager.doPost((BaseActivity) this.getActivity(), url, requestMap, new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String result) {
                Log.e("startRequwet", result);
                TranslateBean translateBean = JsonUtil.parse(result, TranslateBean.class);
                // An error reply carries no result list: it is told like a failed request.
                if (translateBean.getTrans_result() == null) {
                    onRequestFailed();
                    return;
                }
                // An empty result list leaves the previous translation in place.
                if (translateBean.getTrans_result().size() != 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (TranslateBean.TransResultBean bean : translateBean.getTrans_result()) {
                        // Each non-empty translated segment becomes one line and empty segments
                        // are dropped, so "a", "", "b" gives "a\nb\n".
                        if (!bean.getDst().isEmpty()) buffer.append(bean.getDst() + "\n");
                    }
                    trTo.setText(buffer);
                }
            }

            @Override
            public void onRequestFailed() {
                Toast.makeText(getContext(), "服务器开小差了，请稍后再试～", Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    private void showPop(boolean isSource) {
        // One popup is reused. The show listener is replaced on every call, so isSource always
        // refers to the button that was just tapped.
        if (mLanguagePopup == null){
            mLanguagePopup = new TranslationSetPopup(getContext());
        }
        mLanguagePopup.setOnPopUpShowListener(view -> popContent(view, isSource));
        mLanguagePopup.show(center);
    }


    //popup 弹窗处理内容
    private void popContent(View view, boolean b) {
        // A fresh adapter is built each time the popup shows, so the marked entry matches the
        // current label of the tapped button.
        RecyclerView recyclerView = view.findViewById(R.id.language_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The menu contents depend on the current VIP state.
        List<Menu> languageMenu = DataServer.getLanguageMenu(isVip());

        TextView textView = b ? tr1 : tr2;
        // The current label is passed so the adapter can mark the matching entry.
        LanguageAdapter adapter = new LanguageAdapter(languageMenu, textView.getText().toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Only items whose isNeedVip flag is true change the language, and the stored code is
            // taken from the language array at the same position, so the menu and that array must
            // line up by index. Other items open the upsell dialog instead.
            if (adapter.getData().get(position).isNeedVip()) {
                if (b) {
                    tr1.setText(languageMenu.get(position).getTitle());
                    com.elnorio.ad.utils.SPUtils.getInstance(getContext()).put("tran_form", language[position]);
                } else {
                    tr2.setText(languageMenu.get(position).getTitle());
                    com.elnorio.ad.utils.SPUtils.getInstance(getContext()).put("tran_to", language[position]);
                }
            }else {
                dialog.show();
            }
            // The popup closes after either branch.
            adapter.setPosition(languageMenu.get(position).getTitle());
            mLanguagePopup.dismiss();
        });
    }

    /**
     * Copies the label's text as plain text to the system clipboard, or shows a toast when there
     * is nothing to copy.
     */
    private void copyText(TextView textView) {
        String string = textView.getText().toString();
        if (!string.isEmpty()) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", string);
            cmb.setPrimaryClip(clipData);
            Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "没有内容可以复制～", Toast.LENGTH_SHORT).show();
        }
    }

}
