/*
 * Adapter for a brand list that must already be sorted by capital letter. Section numbers are the
 * character codes of each brand's upper-cased initial. A row shows its letter header only when it
 * is the first row with that code. getView and the SectionIndexer methods share this lookup, and
 * setCars swaps in a whole new list and redraws.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.Car;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 汽车品牌列表：按首字母排好的品牌，每组的第一行显示字母；字母到位置的查找供侧边字母栏使用。
 */
public class CarSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<Car> cars;
    private final Context context;

    public CarSortAdapter(Context context, List<Car> cars) {
        this.context = context;
        this.cars = cars;
    }

    /**
     * 过滤后刷新列表
     */
    public void setCars(List<Car> cars) {
        // The new list is held by reference, not copied.
        this.cars = cars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_sort, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.logo = (ImageView) convertView.findViewById(R.id.car_logo);
            holder.brand = (TextView) convertView.findViewById(R.id.car_brand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Car car = cars.get(position);
        // 该组第一个品牌上方显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // Example: for initials A, A, B, position 1 has section 'A' (65), whose first position
            // is 0. So row 1 hides its header while rows 0 and 2 show theirs.
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(car.getCapital());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.brand.setText(car.getCarBrand());
        // An empty logo URL sets the default image explicitly, so a recycled row does not keep the
        // previous brand's logo.
        if (!TextUtils.isEmpty(car.getCarBrandLogo())) {
            Picasso.with(context).load(car.getCarBrandLogo()).placeholder(R.drawable.morenchexing).into(holder.logo);
        } else {
            holder.logo.setImageResource(R.drawable.morenchexing);
        }
        return convertView;
    }

    /**
     * 某位置品牌的首字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first letter, e.g. capital "b" gives 'B', 66. The
        // capital must be non-empty.
        return cars.get(position).getCapital().toUpperCase().charAt(0);
    }

    /**
     * 首字母第一次出现的位置，没有则返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top on every call, so getView does work proportional to the list
        // size for each row it binds.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView catalog;
        ImageView logo;
        TextView brand;
    }
}
