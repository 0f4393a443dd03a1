/*
 * Supplies a fixed set of send options to a grid in the chat bottom area, each shown as an icon
 * above a label. The constructor builds the whole option list once from the user type. getView
 * then inflates an item_send_file cell per position and binds that option's picture and text
 * through a recycled holder.
 */
package com.minovan.txy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.entry.BottomBean;

import java.util.ArrayList;

/**
 * 底下增加的区域：
 */
public class ChatBottomAdapter extends BaseAdapter {
    /**
     * Holds the holder for the cell currently being bound; it is overwritten on every getView
     * call, so it is only meaningful inside that call.
     */
    private GridViewHolder gridViewHolder;
    private Context context;

    // 存放标题文本
    ArrayList<BottomBean> bottomList = new ArrayList<BottomBean>();

    public ChatBottomAdapter(Context context, String userType) {
        this.context = context;

        // A user type of "-1" gives three options (picture, take photo, attachment), each typed
        // "2". Any other value, including null, gives four options with location in third place,
        // each typed "1". Calling equals on the literal means a null type takes the else branch
        // instead of throwing.
        if ("-1".equals(userType)) {
            // 构造内容信息
            BottomBean tb = new BottomBean();
            tb.setPic(R.drawable.send_filepic);
            tb.setText("图片");
            tb.setType("2");

            BottomBean tb1 = new BottomBean();
            tb1.setPic(R.drawable.zx);
            tb1.setText("拍照");
            tb1.setType("2");

            BottomBean tb3 = new BottomBean();
            tb3.setPic(R.drawable.fileannx);
            tb3.setText("附件");
            tb3.setType("2");

            bottomList.add(tb);
            bottomList.add(tb1);
            bottomList.add(tb3);
        } else {
            // 构造内容信息
            BottomBean tb = new BottomBean();
            tb.setPic(R.drawable.send_filepic);
            tb.setText("图片");
            tb.setType("1");

            BottomBean tb1 = new BottomBean();
            tb1.setPic(R.drawable.zx);
            tb1.setText("拍照");
            tb1.setType("1");

            BottomBean tb3 = new BottomBean();
            tb3.setPic(R.drawable.weizi);
            tb3.setText("位置");
            tb3.setType("1");

            BottomBean tb4 = new BottomBean();
            tb4.setPic(R.drawable.fileannx);
            tb4.setText("附件");
            tb4.setType("1");

            bottomList.add(tb);
            bottomList.add(tb1);
            bottomList.add(tb3);
            bottomList.add(tb4);
        }
    }

    @Override
    public int getCount() {
        return bottomList.size();
    }

    @Override
    public Object getItem(int position) {
        return bottomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so nothing in this adapter can tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated and its views are looked up only when there is no recycled view.
        // Otherwise the holder stored in the view's tag is reused, which skips the findViewById
        // calls.
        if (convertView == null) {
            gridViewHolder = new GridViewHolder();

            convertView = View.inflate(context, R.layout.item_send_file, null);
            gridViewHolder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            gridViewHolder.tv_text = (TextView) convertView
                    .findViewById(R.id.tv_text);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        // Both fields are set on every bind, because a recycled cell still shows the previous
        // option's icon and text.
        BottomBean bean = bottomList.get(position);

        gridViewHolder.iv_icon.setImageResource(bean.getPic());
        gridViewHolder.tv_text.setText(bean.getText());

        return convertView;
    }

    static class GridViewHolder {
        public ImageView iv_icon;
        public TextView tv_text;
    }
}
