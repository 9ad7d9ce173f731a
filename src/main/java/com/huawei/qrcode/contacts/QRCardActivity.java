package com.huawei.qrcode.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.huawei.qrcode.util.LogX;

import java.io.Serializable;

/**
 * The contact page: the rows of a scanned contact card (extra "bundleKeyMEVcard", a MEVCard),
 * built by QRListDataProvider and shown by QRResultCardAdapter. Without a card it closes.
 */
public class QRCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable card = getIntent().getSerializableExtra("bundleKeyMEVcard");
        if (!(card instanceof MEVCard)) {
            LogX.e("QRCardActivity no contact card.", false);
            finish();
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new QRResultCardAdapter(this,
                new QRListDataProvider(this).buildQRResultData((MEVCard) card)));
        setContentView(listView);
    }
}
