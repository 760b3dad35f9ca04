/*
 * Lists the speaking voices as single-choice rows and keeps the chosen one in the "voice" key of
 * the private "com.iflytek.setting" preferences. The constructor marks as chosen each voice whose
 * pingYingName equals the stored value, using "xiaowanzi" when nothing is stored. A tap goes
 * through choose, which moves the mark, saves the name, sets voiceChanged and redraws. The
 * isChoice flags of the VoicePeople passed in are changed in place.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.welriria.aiandroid.model.VoicePeople;

import java.util.List;

/**
 * The speaking voices, one checkable row each. Tapping a row makes it the voice the speech
 * synthesis reads from the "com.iflytek.setting" preferences ("voice").
 */
public class VoiceChoiceAdapter extends BaseAdapter {
    /**
     * Set when the user picks another voice; RecognizeVoice clears it when it next speaks.
     */
    public static boolean voiceChanged = false;

    private final List<VoicePeople> datas;
    private final Context context;
    private final SharedPreferences preferences;

    public VoiceChoiceAdapter(List<VoicePeople> datas, Context context) {
        this.datas = datas;
        this.context = context;
        preferences = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        String voice = preferences.getString("voice", "xiaowanzi");
        for (VoicePeople people : datas) {
            // When no pingYingName matches the stored voice, no row starts checked. Several voices
            // with the same name would all start checked.
            people.isChoice = people.pingYingName.equals(voice);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public VoicePeople getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The platform single-choice layout has a CheckedTextView as its root, so both new and
        // reused rows take the cast.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        VoicePeople people = datas.get(position);
        row.setText(people.name + "  " + people.type);
        row.setChecked(people.isChoice);
        // A new listener is set on each bind so that a tap uses this bind's position, not the one
        // a recycled row was first bound to.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(position);
            }
        });
        return row;
    }

    private void choose(int position) {
        VoicePeople chosen = datas.get(position);
        // Tapping the voice that is already chosen does nothing: nothing is written, no flag is
        // set and nothing is redrawn.
        if (!chosen.isChoice) {
            for (VoicePeople people : datas) {
                // Compares by identity, so only the tapped object ends up checked, even when two
                // voices share a name.
                people.isChoice = people == chosen;
            }
            // apply writes to disk in the background, but the in-memory preferences hold the new
            // name at once.
            preferences.edit().putString("voice", chosen.pingYingName).apply();
            voiceChanged = true;
            notifyDataSetChanged();
        }
    }
}
