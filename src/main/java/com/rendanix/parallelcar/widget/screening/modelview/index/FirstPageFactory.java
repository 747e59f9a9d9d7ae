package com.rendanix.parallelcar.widget.screening.modelview.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.ScreeningView;
import com.rendanix.parallelcar.widget.screening.model.filter.ListFilterItem;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;

/**
 * The page with all options of one option row: tap to check (as the row's mode allows), reset
 * to clear the row, confirm or back to return to the main page.
 */
public class FirstPageFactory {

    public View createView(final ListFilterItem item, Context context, final ScreeningView screeningView) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pc_screening_list_page, null);
        ((TextView) view.findViewById(R.id.pc_screening_page_title)).setText(item.getTitle());
        view.findViewById(R.id.pc_screening_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screeningView.showMainPage();
            }
        });
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return item.getOptions().size();
            }

            @Override
            public Object getItem(int position) {
                return item.getOptions().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pc_item_screening_second_exlist_child_item, parent, false);
                }
                FilterOption option = item.getOptions().get(position);
                ((TextView) convertView.findViewById(R.id.second_type_exlist_child_name)).setText(option.getName());
                convertView.findViewById(R.id.second_type_exlist_child_arrow).setVisibility(option.isChecked() ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.pc_screening_options_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                item.toggle(item.getOptions().get(position));
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.pc_screening_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.clearSelection();
                adapter.notifyDataSetChanged();
                screeningView.onFilterReset();
            }
        });
        view.findViewById(R.id.pc_screening_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screeningView.onItemSelected(item.getTitle());
            }
        });
        return view;
    }
}
