package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.AddPublishPortAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.entity.SendPortEntity;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.List;

import org.holoeverywhere.widget.ListView;

/**
 * 添加发房端口：列出可发布的端口，选一个进入账号授权，授权成功后关闭
 */
public class AddPublishHousePortActivity extends BaseGrabActivity<FilingControl> implements AdapterView.OnItemClickListener {
    private static final int AUTHORIZE = 100;
    private AddPublishPortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_publish_port);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_publish_port);
        adapter = new AddPublishPortAdapter(this);
        ListView lvPort = (ListView) findViewById(R.id.lv_port);
        lvPort.setAdapter(adapter);
        lvPort.setOnItemClickListener(this);
        showDialog();
        mControl.getAvailablePulishPortList();
    }

    public void getPortListCallBack() {
        List<SendPortEntity> ports = mModel.getList(new ModelMap.GInteger(2));
        adapter.getDate().clear();
        adapter.getDate().addAll(ports);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SendPortEntity port = adapter.getItem(position);
        Intent intent = new Intent(this, PublishPortAuthorizeActivity.class);
        intent.putExtra("webName", port.getName());
        intent.putExtra("portId", port.getId());
        startActivityForResult(intent, AUTHORIZE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTHORIZE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
