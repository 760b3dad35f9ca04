/*
 * Shows a fixed list of selectable speech voices. A static block fills one shared list with six
 * entries when the class loads, and onCreate hands that list to a VoiceChoiceAdapter on the
 * layout's ListView. The toolbar's left button closes the screen.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.VoiceChoiceAdapter;
import com.welriria.aiandroid.model.VoicePeople;
import com.welriria.aiandroid.view.CJToolBar;

import java.util.ArrayList;
import java.util.List;

public class VoiceChoiceActivity extends AppCompatActivity {
    /**
     * Static, so it is filled once per process by the static block below and shared by every
     * instance; opening the screen again adds no duplicates.
     */
    private static List<VoicePeople> datas = new ArrayList<>();
    private ListView listView;

    private CJToolBar toolBar;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,VoiceChoiceActivity.class));
    }

    /**
     * Wraps the four values in a VoicePeople and appends it, so the list order is the order of the
     * calls below.
     */
    private static void addPeople(int sex,String name,String dscription,String voiceName) {
        VoicePeople people = new VoicePeople(sex, name,dscription,voiceName);
        datas.add(people);
    }

    static {
        addPeople(1,"小燕","明亮型","xiaoyan");
        addPeople(0,"许久","轻快型","aisjiuxu");
        addPeople(1,"小梦","甜美型","aisxmeng");
        addPeople(0,"晓峰","浑厚型","xiaofeng");
        addPeople(1, "小丸子","可爱型","xiaowanzi");
        addPeople(0,"鸭先生","卡通型","aisduck");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_choice);

        toolBar = (CJToolBar) findViewById(R.id.voice_toolbar);
        listView = (ListView) findViewById(R.id.voice_list);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        VoiceChoiceAdapter adapter = new VoiceChoiceAdapter(datas,this);
        listView.setAdapter(adapter);


    }
}
