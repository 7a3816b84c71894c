/*
 * Shows a half-screen popup rising from the bottom of the reader that lists readers returned by a
 * POST request, and opens a chat screen for the reader tapped. show opens the popup before sending
 * the request, so rows from the previous showing stay visible until a reply replaces them. The
 * reply or an error then decides whether the empty text shows. The request carries the device id,
 * the channel and, when one is stored, the session id.
 */
package com.selvobex.reader.core.client;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.MapEntry;
import com.beltetec.reader.hx.ChatActivity;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Readers near the user (funid 81), risen from the bottom of the reader. A tap opens a chat with
 * that reader.
 */
public class PanelMapView {
    private View anchor;
    private PopupWindow popupWindow;
    private QuickAdapter<MapEntry.People> adapter;
    private TextView tvEmpty;

    public PanelMapView(View anchor) {
        this.anchor = anchor;
        View view = View.inflate(BootStrap.context, R.layout.panel_map, null);
        ListView lvPeople = (ListView) view.findViewById(R.id.lv_people);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new QuickAdapter<MapEntry.People>(BootStrap.context, R.layout.item_map_people) {
            @Override
            protected void convert(BaseAdapterHelper helper, MapEntry.People item) {
                // Each row shows the reader's uid after 读者 and the distance with a km suffix, e.g.
                // uid 42 and distance 3 give 读者42 and 3km.
                helper.setText(R.id.tv_uid, "读者" + item.uid);
                helper.setText(R.id.tv_distance, item.distance + "km");
            }
        };
        lvPeople.setAdapter(adapter);
        lvPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                popupWindow.dismiss();
                Intent intent = new Intent(BootStrap.context, ChatActivity.class);
                // The uid goes to the chat screen as a String extra named userId, and the activity
                // is started from BootStrap.context, the reader's host.
                intent.putExtra("userId", String.valueOf(adapter.getItem(position).uid));
                BootStrap.context.startActivity(intent);
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() / 2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        requestPeople();
    }

    private void requestPeople() {
        HPGsonRequest<MapEntry> request = new HPGsonRequest<MapEntry>(BootStrap.context,
                Request.Method.POST, "https://api.example:19062/", MapEntry.class, new IRequestCallback<MapEntry>() {
            @Override
            public void onResponse(MapEntry response) {
                // Rows are replaced only for a non-null reply with status 0 and data; any other
                // reply leaves the rows already listed.
                if (response != null && response.status == 0 && response.data != null) {
                    adapter.replaceAll(response.data);
                }
                // The empty text follows the adapter's count after that step, so it stays hidden
                // when an unsuccessful reply leaves earlier rows in place.
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error the empty text is shown without clearing the adapter.
                tvEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funid", "81");
                params.put("uuid", AppUtils.getUID(BootStrap.context));
                params.put("channel", AppUtils.getChannelId(BootStrap.context));
                // session_id is read with an empty default and sent only when non-empty, so
                // without a stored session only funid, uuid and channel go out.
                String session_id = (String) SPUtils.get(BootStrap.context, "session_id", "");
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    params.put("session_id", session_id);
                }
                return params;
            }
        });
        // Adding the request to the application's shared Volley queue sends it asynchronously;
        // show returns before any callback runs.
        ReaderApplication.getRequestQueue().add(request);
    }
}
