/*
 * Lays out eight brand tiles in two rows of four inside a given container and, once startAutoFlip
 * is called, every 3000 ms replaces three randomly chosen tiles with brands from a waiting queue,
 * each with a two-stage Y-axis flip. Each tile is a BrandCell with a showing foreground face and a
 * hidden background face; new content is written to the background, the flip reveals it, and
 * swapFaces then exchanges the two references. setBrands must run before startAutoFlip because the
 * refresh reads the cells that fillCells creates. RefreshHandler runs on the main looper and
 * reaches the grid only through a weak reference.
 */
package com.rendanix.global.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.ui.radiusview.RCFrameLayout;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BrandGrid implements View.OnClickListener {
    private BrandClickListener itemClickListener;
    /**
     * Brands waiting to be shown: the head is the next to enter the grid, and brands leaving the
     * grid go to the tail.
     */
    private ConcurrentLinkedQueue<HomeBrandBean.BranBean> pendingBrands = new ConcurrentLinkedQueue<>();
    private List<HomeBrandBean.BranBean> brandList = new ArrayList<>();
    /**
     * Cell indexes chosen for the current refresh, three distinct values in 0..7.
     */
    private int[] pickedIndexes = new int[3];
    private Random random = new Random();
    private BrandCell[] cells = new BrandCell[8];
    private List<HomeBrandBean.BranBean> restBrands = new ArrayList<>();
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    private int gap;
    private int cellSize;
    private Context context;
    private ViewGroup container;
    private RefreshHandler switchHandler;
    private CommonViewHolder recyclerHolder;

    public BrandGrid(Context context, ViewGroup container, CommonViewHolder recyclerHolder) {
        this.context = context;
        this.container = container;
        this.recyclerHolder = recyclerHolder;

        gap = ScreenUtils.dp2px(4);
        // Four tiles, three 4 dp gaps and 32 dp of other horizontal space fill the screen width;
        // with a 1080 px screen where dp2px(4) is 12 and dp2px(32) is 96, cellSize is (1080 - 36 -
        // 96) / 4 = 237 px. Both rows also use it as their height.
        cellSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(4) * 3 - ScreenUtils.dp2px(32)) / 4;

        topRow = new LinearLayout(context);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize));
        container.addView(topRow);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize);
        // Only the bottom row has a top margin, giving the same 4 dp gap vertically as
        // horizontally.
        params.topMargin = gap;
        bottomRow.setLayoutParams(params);
        container.addView(bottomRow);
    }

    public CommonViewHolder getRecyclerHolder() {
        return recyclerHolder;
    }

    /**
     * The first eight brands fill the cells and every brand from index 8 on is queued; fillCells
     * reads indexes 0 to 7, so the list needs at least eight entries.
     */
    public BrandGrid setBrands(List<HomeBrandBean.BranBean> brands) {
        this.brandList = brands;

        for (int i = 8; i < brands.size(); i++) {
            pendingBrands.offer(brands.get(i));
        }

        fillCells();
        return this;
    }

    public BrandGrid setItemClickListener(BrandClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    private void fillCells() {
        for (int i = 0; i < 8; i++) {
            // Inflated without a parent, so its layout params are set afterwards by placeTopRow or
            // placeBottomRow.
            View cellLayout = LayoutInflater.from(context).inflate(R.layout.clip_auto_random_item, null);
            // The view id is the cell index, which onClick uses to find the cell.
            cellLayout.setId(i);
            cellLayout.setOnClickListener(this);
            cells[i] = new BrandCell(cellLayout);
            // Each cell starts with the foreground showing and the background hidden, the state
            // the flip expects.
            cells[i].getBackground().setVisibility(View.GONE);
            cells[i].getForeground().setVisibility(View.VISIBLE);

            TextView textView = (TextView) cells[i].getForeground().findViewById(R.id.text1);

            if (!TextUtils.isEmpty(brandList.get(i).configName)) {
                textView.setText(brandList.get(i).configName);
            } else {
                textView.setText("");
            }
            SimpleDraweeView imageView = (SimpleDraweeView) cells[i].getForeground().findViewById(R.id.img_1);
            ImageLoader.loadImage(imageView, brandList.get(i).brandImg);

            cells[i].setBrand(brandList.get(i));

            if (i < 4) {
                placeTopRow(cellLayout, i);
            } else {
                placeBottomRow(cellLayout, i);
            }
        }
        container.requestLayout();
    }

    private void placeTopRow(View view, int index) {
        // The last tile of a row (index 3 here, 7 below) gets no right margin, so four tiles and
        // three gaps add up to the row width.
        if (index != 3) {
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, cellSize);
            cellParams.rightMargin = gap;
            view.setLayoutParams(cellParams);
            topRow.addView(view);
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
            topRow.addView(view);
        }
        ((RCFrameLayout) cells[index].getBackground()).setRadius(ScreenUtils.dp2px(3));
        ((RCFrameLayout) cells[index].getForeground()).setRadius(ScreenUtils.dp2px(3));
        topRow.requestLayout();
    }

    private void placeBottomRow(View view, int index) {
        if (index != 7) {
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, cellSize);
            cellParams.rightMargin = gap;
            view.setLayoutParams(cellParams);
            bottomRow.addView(view);
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
            bottomRow.addView(view);
        }
        ((RCFrameLayout) cells[index].getBackground()).setRadius(ScreenUtils.dp2px(3));
        ((RCFrameLayout) cells[index].getForeground()).setRadius(ScreenUtils.dp2px(3));
        bottomRow.requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Reports the brand now assigned to the cell, which showPickedBrands updates just
            // before each flip.
            HomeBrandBean.BranBean brand = (cells[v.getId()]).getBrand();
            itemClickListener.onBrandClick(brand);
        }
    }

    public void startAutoFlip() {
        if (switchHandler == null) {
            switchHandler = new RefreshHandler(this);
        }

        // Re-posts itself every 3000 ms and sends one message per run; each message triggers one
        // refreshPicks.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switchHandler.obtainMessage().sendToTarget();
                switchHandler.postDelayed(this, 3000);
            }
        };
        switchHandler.postDelayed(runnable, 3000);
    }

    /**
     * Order matters: the picked cells' brands are queued before any are polled, so the queue holds
     * at least three and poll never returns null here.
     */
    private void refreshPicks() {
        pickRandomIndexes();
        queuePickedBrands();
        showPickedBrands();
        flipPicked();
    }

    // picks three distinct cell indexes
    private void pickRandomIndexes() {
        int second = 0;
        int third = 0;

        // Draws by retry: the second and third values are redrawn until they differ from those
        // already taken.
        pickedIndexes[0] = random.nextInt(8);
        do {
            second = random.nextInt(8);
        } while
                (second == pickedIndexes[0]);
        pickedIndexes[1] = second;
        do {
            third = random.nextInt(8);
        } while
                (third == pickedIndexes[0] || third == pickedIndexes[1]);
        pickedIndexes[2] = third;
    }

    /**
     * Example with ten brands: the queue starts as [b8, b9]; if cells 1, 4, 6 hold b1, b4, b6, it
     * becomes [b8, b9, b1, b4, b6].
     */
    private void queuePickedBrands() {
        for (int i = 0; i < 3; i++) {
            BrandCell cell = cells[pickedIndexes[i]];
            pendingBrands.offer(cell.getBrand());
        }
    }

    /**
     * Continuing the example, cell 1 gets b8, cell 4 gets b9 and cell 6 gets b1, leaving [b4, b6].
     * With exactly eight brands the queue starts empty, so each picked cell gets its own brand
     * back.
     */
    private void showPickedBrands() {
        for (int i = 0; i < 3; i++) {
            HomeBrandBean.BranBean brand = pendingBrands.poll();
            BrandCell cell = cells[pickedIndexes[i]];
            cell.setBrand(brand);
            ViewGroup background = (ViewGroup) cell.getBackground();
            // Found by position rather than id, which works for whichever face is the background
            // after swaps; the casts assume each face has the image at child 0 and the text at
            // child 1.
            SimpleDraweeView imgView = (SimpleDraweeView) background.getChildAt(0);
            TextView textView = (TextView) background.getChildAt(1);
            ImageLoader.loadImage(imgView, brand.brandImg);
            if (!TextUtils.isEmpty(brand.configName)) {
                textView.setText(brand.configName);
            } else {
                textView.setText("");
            }
        }
    }

    private void flipPicked() {
        for (int i = 0; i < 3; i++) {
            flipCell(i);
        }
    }

    private void flipCell(int index) {
        final BrandCell cell = cells[pickedIndexes[index]];
        // The visible face turns 0 to 90 degrees in 500 ms, then the hidden face, already filled
        // by showPickedBrands, turns 270 to 360 degrees in another 500 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(cell.getForeground(), View.ROTATION_Y, 0.0f, 90.0f).setDuration(500);
        final ObjectAnimator backAnimator = ObjectAnimator.ofFloat(cell.getBackground(), View.ROTATION_Y, 270.0f, 360.0f).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                (cell.getForeground()).setVisibility(View.GONE);
                (cell.getForeground()).setRotationY(90.0f);
                (cell.getBackground()).setVisibility(View.VISIBLE);
                // Starting the second half only when the first ends keeps both faces from showing
                // at once.
                backAnimator.start();
            }
        });

        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                (cell.getBackground()).setRotationY(270.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the swap foreground names the face now showing, so the next time this cell
                // is picked the new content goes to the other face.
                cell.swapFaces();
            }
        });
        animator.start();
    }

    public interface BrandClickListener {
        void onBrandClick(HomeBrandBean.BranBean brandBean);
    }

    private static class BrandCell {
        private HomeBrandBean.BranBean brand;
        private View foreground;
        private View rootView;
        private View background;

        private BrandCell(View rootView) {
            this.rootView = rootView;
            bindChildren();
        }

        private void bindChildren() {
            foreground = rootView.findViewById(R.id.foreground);
            background = rootView.findViewById(R.id.background);
        }

        private void swapFaces() {
            View temp = foreground;
            foreground = background;
            background = temp;
        }

        private View getForeground() {
            return foreground;
        }

        private View getBackground() {
            return background;
        }

        private HomeBrandBean.BranBean getBrand() {
            return brand;
        }

        private void setBrand(HomeBrandBean.BranBean brand) {
            this.brand = brand;
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep the grid alive; once it is
     * collected, messages do nothing.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<BrandGrid> gridRef;

        public RefreshHandler(BrandGrid grid) {
            super(Looper.getMainLooper());
            gridRef = new WeakReference<>(grid);
        }

        @Override
        public void handleMessage(Message msg) {
            if (gridRef.get() != null) {
                gridRef.get().refreshPicks();
            }
        }
    }
}
