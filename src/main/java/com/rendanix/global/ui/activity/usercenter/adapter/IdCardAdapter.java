/*
 * Shows identity-card records inside IDCardListActivity, one row per bean, with the name, the
 * privateIdCard text, front and reverse photos and a default-card checkbox. setCards replaces and
 * addCards appends to the adapter's own list, and each then calls notifyDataSetChanged. Row taps
 * are routed outward: the checkbox to OnSetDefaultListener, delete (after a confirm dialog) to the
 * IDCardListPresenter, edit to InputIdentiferActivity for a result, and photo taps to
 * ImageViewPagerActivity. Both listeners must be set through their setters before the user can
 * tap, since the click handlers call them directly.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.camera.IDCardListPresenter;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.activity.usercenter.IDCardListActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdCardAdapter extends BaseAdapter {

    private IDCardListActivity activity;
    private ArrayList<IDCardInfoBean> cards = null;


    /**
     * Receives the delete request built in the delete confirm handler; it is set through
     * setDeleteListener.
     */
    private IDCardListPresenter deleteListener;

    /**
     * Notified with a card's id when the checkbox of a card that is not yet default is tapped.
     */
    private OnSetDefaultListener setDefaultListener;
    /**
     * Scratch list of photo URLs. Each photo tap clears and refills it, and it is handed to the
     * viewer under "imgIdArray".
     */
    private List<String> selectedImageUrls = null;

    public IdCardAdapter(IDCardListActivity activity) {
        this.activity = activity;
        cards = new ArrayList<IDCardInfoBean>();
        selectedImageUrls = new ArrayList<String>();
    }

    public void setDeleteListener(IDCardListPresenter deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Callback for choosing a new default card; it receives the card's id.
     */
    public interface OnSetDefaultListener {
        void onSetDefault(int idcardInfo);
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * Copies the given beans into the adapter's own list, so later adds or removes on the caller's
     * list leave the rows unchanged. A null argument just clears the rows.
     */
    public void setCards(ArrayList<IDCardInfoBean> idCardInfoBean) {
        if (this.cards == null) {
            this.cards = new ArrayList<IDCardInfoBean>();
        }
        this.cards.clear();
        if (idCardInfoBean != null) {
            this.cards.addAll(idCardInfoBean);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a null argument returns early without a refresh.
     */
    public void addCards(ArrayList<IDCardInfoBean> info) {
        if (info == null) {
            return;
        }
        if (this.cards == null) {
            this.cards = new ArrayList<IDCardInfoBean>();
        }
        this.cards.addAll(info);
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        View view = null;
        // A new row is inflated and its views are looked up once; a recycled row takes the holder
        // back from its tag.
        if (convertView == null) {
            holder = new CardViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.idcard_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            holder.idCardText = (TextView) view.findViewById(R.id.txt_idcard);
            holder.deleteButton = (com.rey.material.widget.TextView) view.findViewById(R.id.btn_idcard_del);
            holder.frontImage = (SimpleDraweeView) view.findViewById(R.id.img_front);
            holder.reverseImage = (SimpleDraweeView) view.findViewById(R.id.img_reverse);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.ll_idcard_img);
            holder.editLayout = (RelativeLayout) view.findViewById(R.id.idcard_edit);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.id_card_info);
            holder.setDefaultText = (TextView) view.findViewById(R.id.tv_set);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CardViewHolder) view.getTag();
        }
        //切换选择
        if (cards.get(position).isDefault) {
            // The checked icon marks the default card. Both branches set the icon, so a recycled
            // row never keeps the previous card's icon.
            holder.setDefaultText.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.mipmap.common_checkbox_select), null, null, null);
        } else {
            holder.setDefaultText.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.mipmap.common_checkbox), null, null, null);
        }
        // Listeners are recreated on every bind and capture this position, so they read cards at
        // tap time. Tapping the card that is already default does nothing.
        holder.setDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cards.get(position).isDefault) {
                    setDefaultListener.onSetDefault(cards.get(position).id);
                }
            }
        });
        holder.nameText.setText(cards.get(position).realName);
        holder.idCardText.setText(cards.get(position).privateIdCard);
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with request code 1 and the bean under "idCardInfo". The
                // cast requires the bean to implement Serializable, and the result comes back to
                // the activity's onActivityResult.
                Intent intent = new Intent(activity, InputIdentiferActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("idCardInfo", (Serializable) cards.get(position));
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs only after the user confirms the dialog. The presenter's
                // setDefaultIdCard then gets a JSON body such as {"certificationId":5} for this
                // card's id.
                AlertDialogManager.getInstance().showMessage(activity, "确定要删除身份证信息？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject object = new JsonObject();
                        object.addProperty("certificationId", cards.get(position).id);
                        deleteListener.setDefaultIdCard(object.toString());
                    }
                });
            }
        });
        holder.frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no front URL there is nothing to show, so the tap is ignored.
                if (NavigationHelper.isEmptyString(cards.get(position).frontImgUrl)) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgIdArray", (ArrayList<String>) selectedImageUrls);
                // The viewer list holds the front first, then the reverse if present, and opens at
                // index 0 so the front shows first.
                selectedImageUrls.clear();
                selectedImageUrls.add(cards.get(position).frontImgUrl);
                if (!NavigationHelper.isEmptyString(cards.get(position).reverseImgUrl)) {
                    selectedImageUrls.add(cards.get(position).reverseImgUrl);
                }
                intent.setClass(activity, ImageViewPagerActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
            }
        });
        holder.reverseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isEmptyString(cards.get(position).reverseImgUrl)) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgIdArray", (ArrayList<String>) selectedImageUrls);
                // The front goes first if present, then the reverse. The start index points at the
                // reverse: 0 when only the reverse exists, 1 when both do.
                selectedImageUrls.clear();
                if (!NavigationHelper.isEmptyString(cards.get(position).frontImgUrl)) {
                    selectedImageUrls.add(cards.get(position).frontImgUrl);
                }
                selectedImageUrls.add(cards.get(position).reverseImgUrl);
                intent.setClass(activity, ImageViewPagerActivity.class);
                intent.putExtras(bundle);
                if (selectedImageUrls.size() == 1) {
                    intent.putExtra("position", 0);
                } else if (selectedImageUrls.size() == 2) {
                    intent.putExtra("position", 1);
                }
                activity.startActivity(intent);
            }
        });

        // A photo with no URL is set to GONE, so it cannot be tapped. Both branches set visibility
        // so a recycled row never shows the previous card's photo.
        if (!NavigationHelper.isEmptyString(cards.get(position).frontImgUrl)) {
            ImageLoader.loadImage(holder.frontImage, cards.get(position).frontImgUrl);
            holder.frontImage.setVisibility(View.VISIBLE);
        } else {
            holder.frontImage.setVisibility(View.GONE);
        }

        if (!NavigationHelper.isEmptyString(cards.get(position).reverseImgUrl)) {
            ImageLoader.loadImage(holder.reverseImage, cards.get(position).reverseImgUrl);
            holder.reverseImage.setVisibility(View.VISIBLE);
        } else {
            holder.reverseImage.setVisibility(View.GONE);
        }

        return view;
    }

    public void setDefaultListener(OnSetDefaultListener setDefaultListener) {
        this.setDefaultListener = setDefaultListener;
    }


    /**
     * Holds one row's child views in that row's tag so getView skips repeated lookups.
     */
    class CardViewHolder {
        private TextView setDefaultText;
        private TextView nameText;
        private TextView idCardText;
        private SimpleDraweeView frontImage;
        private SimpleDraweeView reverseImage;
        private com.rey.material.widget.TextView deleteButton;
        private RelativeLayout editLayout;
        private LinearLayout infoLayout;
        private LinearLayout cardContainer;
        private LinearLayout imageLayout;
        private ImageView unusedIcon;
    }
}
