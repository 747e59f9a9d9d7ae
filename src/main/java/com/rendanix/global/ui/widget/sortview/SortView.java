package com.rendanix.global.ui.widget.sortview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.tools.Utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Builds an alphabetical category picker: a list grouped by index letter, a side bar of letters,
 * and an all-category panel that can be shown or hidden. setCategories turns categories into sort
 * items by the first letter of their pinyin, fills the side bar with the distinct letters, sorts
 * the items and installs a new adapter. Touching a side-bar letter scrolls the list to the first
 * matching row, and tapping a row hands that row's category to the listener. Both handlers use the
 * adapter, so setCategories must run before the user interacts.
 */
public class SortView extends RelativeLayout implements View.OnClickListener {
    private TextView allCategoryIcon;
    private FrameLayout allCategoryLayout;
    private SideBar sideBar;
    private TextView dialogText;
    private ListView listView;

    private CategoryAdapter adapter;
    private List<SortItem> sortItems;
    private CharacterParser characterParser;
    private CategoryComparator comparator;
    private OnCategorySelectedListener listener;

    private View rootView;


    public SortView(Context context) {
        super(context, null);
        initViews();
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        comparator = new CategoryComparator();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_finding_country_sort, null);

        allCategoryIcon = (TextView) rootView.findViewById(R.id.icon_all_category);
        allCategoryIcon.setOnClickListener(this);
        allCategoryLayout = (FrameLayout) rootView.findViewById(R.id.all_category_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row has that letter, so the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reads from the adapter's current list, so after filtering, the position
                    // refers to the filtered items.
                    listener.onCategorySelected(((SortItem) adapter.getItem(position)).getCategory());
                }
            }
        });
        addView(rootView);
    }

    public void setCategories(OnCategorySelectedListener listener, ArrayList<CategoryBean.Category> categories) {
        // Building the items also replaces the side-bar letters, so each call resets the side bar
        // to the new categories.
        sortItems = buildSortItems(categories);
        this.listener = listener;
        // Sorts in place with "@" first and "#" last, so each letter group is contiguous, as the
        // adapter's header logic needs.
        Collections.sort(sortItems, comparator);
        adapter = new CategoryAdapter(getContext(), sortItems);
        listView.setAdapter(adapter);
    }

    private List<SortItem> buildSortItems(ArrayList<CategoryBean.Category> categories) {
        List<SortItem> items = new ArrayList<>();
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            SortItem sortItem = new SortItem();
            sortItem.setName(categories.get(i).catName);
            sortItem.setCategory(categories.get(i));
            // 汉字转换成拼音
            String pinyin = characterParser.getPinyin(categories.get(i).catName);
            // Only the first pinyin character counts: a pinyin starting with "shu" gives "S", and
            // anything that does not start with A to Z gives "#". An empty pinyin string makes
            // substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortItem.setLetter(sortString.toUpperCase());
                letters.add(sortString.toUpperCase());
            } else {
                sortItem.setLetter("#");
                letters.add("#");
            }
            items.add(sortItem);
        }

        // The HashSet drops duplicate letters, and the list is sorted again because the set has no
        // order. Example: S, A, S, # becomes A, S, #.
        HashSet h = new HashSet(letters);
        letters.clear();
        letters.addAll(h);
        Collections.sort(letters, new LetterComparator());
        sideBar.setLetters(letters);

        return items;
    }

    /**
     * 根据关键字过滤数据并更新ListView
     */
    private void filterItems(String filterStr) {
        List<SortItem> filterDateList = new ArrayList<>();

        // With an empty filter, the full item list itself is sorted in place and reused. The
        // side-bar letters are not rebuilt in either case.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortItems;
        } else {
            filterDateList.clear();
            for (SortItem sortModel : sortItems) {
                String name = sortModel.getName();
                // A row matches when its name contains the text or its pinyin starts with it.
                // Example: "ba" keeps a name containing "ba" or one whose pinyin begins with "ba".
                // Matching is case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        adapter.setItems(filterDateList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_all_category) {
            // Toggles only the panel's visibility; its contents come from the layout.
            if (allCategoryLayout.getVisibility() == VISIBLE) {
                allCategoryLayout.setVisibility(GONE);
            } else {
                allCategoryLayout.setVisibility(VISIBLE);
            }
        }
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryBean.Category category);
    }

}
