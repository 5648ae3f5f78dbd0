/*
 * Shows one FAQ entry whose title and content arrive as intent extras, under the FAQ list's screen
 * title. Content is centered only for the entry whose title contains a specific phrase; the title
 * extra must be present, or contains throws.
 */
package com.xm.calendar.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xm.calendar.R;

public class FAQItemDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    private String title;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_faq_item_detail);
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        getAbTitleBar().setTitleText(getResources().getString(R.string.activity_faq_list));
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        content = bundle.getString("content");
        // Matches the first entry of FAQListActivity's table by substring, so renaming that title
        // there stops the centering.
        if(title.contains("印章的配置方式")){
            tv_content.setGravity(Gravity.CENTER);
        }
        tv_title.setText(title);
        tv_content.setText(content);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
