/*
 * Shows one result screen chosen by a function id. launch stores a TaskSuccessEvent under "bean",
 * and optionally a DocumentBean under "bean2", as intent extras. setListener reads them back and
 * swaps the matching fragment into the frameLayout container. setData only hides the base screen's
 * line and tab bar.
 */
package com.elnorio.saomiaoquannengwang.appui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.CutFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.DiscernFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.DiscernFragment2;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.ExportFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.IdCardFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.LoadFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TableFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TextFragment;
import com.elnorio.saomiaoquannengwang.appui.fragment.result.TranslationFragment;
import com.elnorio.saomiaoquannengwang.base.BaseActivity;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.model.event.TaskSuccessEvent;

public class ContainerActivity extends BaseActivity {
    /**
     * Puts no "bean2" extra, so this form only suits function ids whose fragment ignores the
     * document.
     */
    public static void launch(Context context, TaskSuccessEvent event) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("bean", event);
        context.startActivity(intent);
    }

    /**
     * The event is still required alongside the document, because the fragment choice comes from
     * the event's function id.
     */
    public static void launch(Context context, DocumentBean bean, TaskSuccessEvent event) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("bean", event);
        intent.putExtra("bean2", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void setData() {
        hideLine();
        hideTabBar();
    }

    @Override
    protected void setListener() {
        Intent intent = getIntent();
        // The event is dereferenced right away. An intent missing the "bean" extra fails here with
        // a null pointer.
        TaskSuccessEvent event = (TaskSuccessEvent) intent.getSerializableExtra("bean");
        DocumentBean document = (DocumentBean) intent.getSerializableExtra("bean2");
        FragmentManager fm = getSupportFragmentManager();
        // Ids 2 and 3 share DiscernFragment, and ids 5, 7 and 8 share TextFragment. There is no
        // default, so any other id, for example 13, commits nothing and leaves the container
        // empty.
        switch (event.getFunId()) {
            case 0:
                fm.beginTransaction().replace(R.id.frameLayout, new TranslationFragment(event)).commit();
                break;
            case 1:
                // Case 1 forces typeId to 0 on the event before handing it over, whereas ids 5, 7
                // and 8 pass their incoming typeId unchanged.
                event.setTypeId(0);
                fm.beginTransaction().replace(R.id.frameLayout, new TextFragment(event)).commit();
                break;
            case 2:
            case 3:
                fm.beginTransaction().replace(R.id.frameLayout, new DiscernFragment(event)).commit();
                break;
            case 4:
                fm.beginTransaction().replace(R.id.frameLayout, new TableFragment(event)).commit();
                break;
            case 6:
                fm.beginTransaction().replace(R.id.frameLayout, new IdCardFragment(event)).commit();
                break;
            case 5:
            case 7:
            case 8:
                fm.beginTransaction().replace(R.id.frameLayout, new TextFragment(event)).commit();
                break;
            case 9:
                // CutFragment receives only the path, flag and typeId taken from the event, not
                // the event itself.
                fm.beginTransaction().replace(R.id.frameLayout, new CutFragment(event.getPath(), event.isFlag(), event.getTypeId())).commit();
                break;
            case 10:
                // document is null when the activity was started with the one-argument launch.
                fm.beginTransaction().replace(R.id.frameLayout, new LoadFragment(document)).commit();
                break;
            case 11:
                // Like case 10, this needs the two-argument launch. Otherwise ExportFragment gets
                // a null document.
                fm.beginTransaction().replace(R.id.frameLayout, new ExportFragment(document)).commit();
                break;
            case 12:
                fm.beginTransaction().replace(R.id.frameLayout, new DiscernFragment2(event)).commit();
                break;
        }
    }
}
