/*
 * Fills one list row with a brand's main image and one or more product images, and reports taps on
 * either through ProductClickListener. The constructor binds the views at once; when the brand has
 * more than one product, a ProductFlipper cycles them through two stacked image views with a
 * two-stage Y-axis flip every 3000 ms. FlipHandler runs on the main looper, holds the flipper only
 * weakly and calls flipToNext on each message. The flipper keeps the products in a rotating queue
 * and swaps its front and back view references after each flip, so the next flip starts from
 * whatever face is showing.
 */
package com.rendanix.global.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.catchtime.CatchTimeBrandBean;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BrandCard {
    private ProductFlipper productFlipper;
    private CatchTimeBrandBean brandBean;
    private CommonViewHolder recyclerHolder;
    private ProductClickListener clickListener;

    /**
     * Binding happens in the constructor, so recyclerHolder must already hold the layout with the
     * main image, its container and both product views.
     */
    public BrandCard(CatchTimeBrandBean brandBean, CommonViewHolder recyclerHolder, ProductClickListener productClickListener) {
        this.brandBean = brandBean;
        this.recyclerHolder = recyclerHolder;
        this.clickListener = productClickListener;
        bindViews();
    }

    public CommonViewHolder getRecyclerHolder() {
        return recyclerHolder;
    }

    private void bindViews() {
        SimpleDraweeView bigImgView = (SimpleDraweeView) recyclerHolder.findView(R.id.main_img);

        final RelativeLayout imgContainer = (RelativeLayout) recyclerHolder.findView(R.id.main_img_container);

        imgContainer.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(bigImgView, brandBean.mainBrand.getBrandImg());

        bigImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onBrandClick();
            }
        });

        // A null product list leaves the product views untouched; an empty list does the same
        // through the size check below.
        if (brandBean.productList == null) {
            return;
        }

        if (brandBean.productList.size() > 0) {
            // With two or more products the flipper owns both product views; with exactly one, the
            // first view shows it statically and a tap reports that product.
            if (brandBean.productList.size() > 1) {
                productFlipper = new ProductFlipper((SimpleDraweeView) recyclerHolder.findView(R.id.product_first), (SimpleDraweeView) recyclerHolder.findView(R.id.product_second));
                productFlipper.startAutoFlip();
            } else {
                final SimpleDraweeView productImg = (SimpleDraweeView) recyclerHolder.findView(R.id.product_first);
                productImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onProductClick(brandBean.productList.get(0));
                    }
                });
                ImageLoader.loadImage(productImg, brandBean.productList.get(0).productImg);
            }
        }
    }


    public interface ProductClickListener {
        void onBrandClick();

        void onProductClick(CatchTimeBrandBean.Product product);
    }

    /**
     * The head of productQueue is the next product to show; currentProduct is kept out of the
     * queue while it is displayed.
     */
    private class ProductFlipper implements View.OnClickListener {
        private Queue<CatchTimeBrandBean.Product> productQueue;
        private SimpleDraweeView frontImage;
        private SimpleDraweeView backImage;
        private FlipHandler handler;
        private CatchTimeBrandBean.Product currentProduct;

        public ProductFlipper(SimpleDraweeView frontImage, SimpleDraweeView backImage) {
            this.frontImage = frontImage;
            this.backImage = backImage;
            productQueue = new ConcurrentLinkedQueue<>();
            for (CatchTimeBrandBean.Product product : brandBean.productList) {
                productQueue.offer(product);
            }

            // For products A, B, C the queue becomes [B, C] and A goes on the front view; the back
            // view starts hidden so only one face is visible.
            currentProduct = productQueue.poll();
            ImageLoader.loadImage(frontImage, currentProduct.productImg);
            backImage.setOnClickListener(this);
            frontImage.setOnClickListener(this);
            backImage.setVisibility(View.GONE);
        }

        private void swapImages() {
            SimpleDraweeView temp = frontImage;
            frontImage = backImage;
            backImage = temp;
        }

        private void startAutoFlip() {
            if (handler == null) {
                handler = new FlipHandler(this);
            }
            // The runnable re-posts itself every 3000 ms and sends one empty message per run, and
            // each message causes one flip.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                    handler.postDelayed(this, 3000);
                }
            };
            handler.postDelayed(runnable, 3000);
        }

        private void flipToNext() {
            // Rotates the queue: with current A and queue [B, C], A goes to the tail and B becomes
            // current, leaving [C, A].
            productQueue.offer(currentProduct);
            currentProduct = productQueue.poll();

            final ObjectAnimator backAnimator;
            // The first half turns the visible face edge-on (0 to 90 degrees) in 500 ms; the
            // second turns the hidden face from 270 to 360 degrees, reading as one continuous
            // turn, so a flip takes 1000 ms of the 3000 ms period.
            ObjectAnimator animator = ObjectAnimator.ofFloat(frontImage, View.ROTATION_Y, 0.0f, 90.0f).setDuration(500);
            backAnimator = ObjectAnimator.ofFloat(backImage, View.ROTATION_Y, 270.0f, 360.0f).setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The next image loads into the hidden face while the front is still turning.
                    ImageLoader.loadImage(backImage, currentProduct.productImg);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    frontImage.setVisibility(View.GONE);
                    frontImage.setRotationY(90.0f);
                    backImage.setVisibility(View.VISIBLE);
                    backAnimator.start();
                }
            });

            backAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    backImage.setRotationY(270.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the swap frontImage names the face now showing, so the next flip turns
                    // that one away.
                    swapImages();
                }
            });
            animator.start();

        }

        @Override
        public void onClick(View v) {
            clickListener.onProductClick(currentProduct);
        }
    }

    /**
     * Static with a weak reference so pending messages do not keep the flipper and its views
     * alive; once it is collected, messages do nothing.
     */
    private static class FlipHandler extends Handler {
        private WeakReference<ProductFlipper> productFlipperRef;

        public FlipHandler(ProductFlipper flipper) {
            super(Looper.getMainLooper());
            productFlipperRef = new WeakReference<>(flipper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (productFlipperRef.get() != null) {
                productFlipperRef.get().flipToNext();
            }
        }
    }
}
