/*
 * Dialog that lets the user pick one of three languages from a checked list and reports the choice
 * through a listener. onCreate sets the layout, and initViews then finds the views and builds the
 * list adapter. populateViews fills in the texts and data, starting from the application's current
 * language, and bindListeners wires the two buttons. A row click replaces the selected language
 * and redraws the list, so only that row is checked. Either button dismisses the dialog and passes
 * the current selection, with a flag saying whether it was confirmed.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

import java.util.ArrayList;

import unnamed.Language;

public class LanguageSelectionDialog extends AlertDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;
    public View lineView;

    /**
     * Optional texts, read once in populateViews during onCreate, so they must be set before the
     * dialog is first shown. An empty or null value keeps the layout's text.
     */
    public String titleText;
    public String messageText;
    public String cancelText;
    public String confirmText;

    public LanguageSelectedListener listener;

    public RecyclerView recyclerView;
    public BaseQuickAdapter<Language, BaseViewHolder> languageAdapter;
    public ArrayList<Language> languages;
    /**
     * The only selection state; the adapter compares each row with it by identity.
     */
    public Language selectedLanguage;

    public LanguageSelectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void initViews() {
        titleView = findViewById(R.id.tip_dialog_title);
        messageView = findViewById(R.id.tip_dialog_message);
        cancelButton = findViewById(R.id.tip_dialog_cancel);
        confirmButton = findViewById(R.id.tip_dialog_confirm);
        lineView = findViewById(R.id.tip_dialog_line);
        recyclerView = findViewById(R.id.rv_language_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        languageAdapter = new BaseQuickAdapter<Language, BaseViewHolder>(R.layout.item_language_selection) {

            @Override
            public void convert(@NonNull BaseViewHolder holder, Language language) {
                holder.setText(R.id.tv_language, labelResFor(LanguageSelectionDialog.this, language));
                CheckBox radioButton = holder.getView(R.id.rbt_selection);
                // The check box ignores taps, so a tap reaches the row click listener, which sets
                // the selection.
                radioButton.setClickable(false);
                if (getSelectedLanguage(LanguageSelectionDialog.this) == language) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }

        };
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setSelectedLanguage(LanguageSelectionDialog.this, (Language) getLanguageAdapter(LanguageSelectionDialog.this).getData().get(position));
                // Redraws every row so the previously selected row loses its check.
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * These static accessors let the anonymous adapter and click listener reach this dialog's
     * state.
     */
    public static int labelResFor(LanguageSelectionDialog dialog, Language language) {
        return dialog.getLanguageStringRes(language);
    }

    public static Language getSelectedLanguage(LanguageSelectionDialog dialog) {
        return dialog.selectedLanguage;
    }

    public static Language setSelectedLanguage(LanguageSelectionDialog dialog, Language language) {
        dialog.selectedLanguage = language;
        return language;
    }

    public static BaseQuickAdapter getLanguageAdapter(LanguageSelectionDialog dialog) {
        return dialog.languageAdapter;
    }

    public final int getLanguageStringRes(Language language) {
        // Any other language, or null, falls back to the same resource as CHINESE.
        int stringResId = R.string.languages_type_1;
        if (language == Language.CHINESE) {
            stringResId = R.string.languages_type_1;
        } else if (language == Language.ENGLISH) {
            stringResId = R.string.languages_type_3;
        } else if (language == Language.CHINESE_TRADITIONAL) {
            stringResId = R.string.languages_type_2;
        }
        return stringResId;
    }

    public final void populateViews() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // If the current language is not one of the three listed below, no row starts checked.
        selectedLanguage = MApplication.getLanguage();
        languages = new ArrayList<>();
        languages.add(Language.CHINESE);
        languages.add(Language.CHINESE_TRADITIONAL);
        languages.add(Language.ENGLISH);
        languageAdapter.setNewData(languages);
    }

    public void setListener(LanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before reporting, for both buttons. Cancel still passes the last tapped
        // language, so listeners must check isConfirmed.
        dismiss();
        switch (view.getId()) {
            case R.id.tip_dialog_cancel:
                if (listener != null) {
                    listener.onLanguageChosen(false, selectedLanguage);
                }
                break;
            case R.id.tip_dialog_confirm:
                if (listener != null) {
                    listener.onLanguageChosen(true, selectedLanguage);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_selection_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Order matters: populateViews needs the adapter built by initViews, and bindListeners
        // needs the buttons that initViews finds.
        initViews();
        populateViews();
        bindListeners();
    }

    public interface LanguageSelectedListener {

        void onLanguageChosen(boolean isConfirmed, Language language);

    }

}
