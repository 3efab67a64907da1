package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ExtraElement;

import java.util.ArrayList;

/**
 * 可添加的附加信息（表单的 extra 各组）：选中一项后把它的字段 id（ids）交回表单页，由表单页显示这些字段。
 */
public class AddThridStepExtraActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ArrayList<ExtraElement> elements = new ArrayList<ExtraElement>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addstep_extra);
        initActionBar(true, "添加更多信息");
        ArrayList<ArrayList<ExtraElement>> groups = (ArrayList<ArrayList<ExtraElement>>) getIntent()
                .getSerializableExtra("date");
        ArrayList<String> names = new ArrayList<String>();
        for (ArrayList<ExtraElement> group : groups) {
            for (ExtraElement element : group) {
                elements.add(element);
                names.add(element.getName());
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_extra);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("ids", elements.get(position).getFields());
        setResult(RESULT_OK, data);
        finish();
    }
}
