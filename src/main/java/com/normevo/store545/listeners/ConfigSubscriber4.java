/*
 * Observer that applies a loaded ConfigModel to the cart screen while the owning CartAdapter is
 * still added. object3 carries JSON options that switch on the coupon and discount inputs and fill
 * the restricted action ids. object2, object1 and object4 are the coupon, gift card and add-on
 * lists; each is stored on the owner and rendered when non-empty, or its container is hidden when
 * empty. The coupon title also comes from the options JSON, so it is missing whenever object3 is
 * absent or not a JSONObject. Completion and errors are ignored.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber4
        extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CartAdapter owner;

    ConfigSubscriber4(CartAdapter cartAdapter) {
        this.owner = cartAdapter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // When the owner is not added nothing is touched, so views are not changed after detach.
        if (this.owner.isAdded()) {
            this.owner.hideProgress();
            // Starts as an empty object so the title lookup below still has something to query
            // when options are absent.
            JSONObject configJson = new JSONObject();
            Object options = configModel.object3;
            if (options != null) {
                parseOptions:
                {
                    boolean discDelivered = false;
                    boolean discGiftCard;
                    try {
                        configJson = (JSONObject) options;
                    } catch (Exception exception) {
                        // A non-JSONObject options value skips all flag and restricted-id parsing
                        // and leaves configJson empty.
                        break parseOptions;
                    }
                    try {
                        if (configJson.has(this.owner.getString(R.string.has_discount_coupon)))
                            discDelivered = configJson.getBoolean(this.owner.getString(R.string.has_discount_coupon));

                        if (configJson.has(this.owner.getString(R.string.has_gift_card)))
                            discGiftCard = configJson.getBoolean(this.owner.getString(R.string.has_gift_card));
                        else
                            discGiftCard = false;
                    } catch (Exception exception) {
                        // On a JSON error the gift card flag falls back to false, while a discount
                        // flag already read keeps its value.
                        discGiftCard = false;
                    }
                    try {
                        // Either flag opens the coupon container, but the discount row and warning
                        // text follow the discount flag alone; for example gift card true with
                        // discount false shows coupons but hides discountRow and warning_text.
                        if (discDelivered || discGiftCard) {
                            RelativeLayout relativeLayout = this.owner.cartView.findViewById(R.id.coupon_code_cart_container);
                            TextView textView = this.owner.cartView.findViewById(R.id.warning_text);
                            relativeLayout.setVisibility(View.VISIBLE);
                            this.owner.showDiscountInput();
                            this.owner.couponRow.setVisibility(View.VISIBLE);
                            if (discDelivered) {
                                this.owner.discountRow.setVisibility(View.VISIBLE);
                            } else {
                                this.owner.discountRow.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            }
                        }
                        if (configJson.has("restricted_action_ids")) {
                            // The value is fetched as a string and reparsed, so it works whether
                            // it is stored as a JSON array or as array text.
                            JSONArray restrictedIds = new JSONArray(configJson.getString("restricted_action_ids"));
                            if (restrictedIds.length() > 0) {
                                // Only a non-empty array replaces the owner's list; an empty one
                                // leaves any earlier list in place.
                                this.owner.restrictedActionIds = new ArrayList();
                                for (int i = 0; i < restrictedIds.length(); ++i) {
                                    this.owner.restrictedActionIds.add(restrictedIds.getString(i));
                                }
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
            }
            // A null coupon list hides the empty message but leaves the coupon container as it
            // was.
            if (configModel.object2 != null) {
                this.owner.couponList = (ArrayList) configModel.object2;
                if (this.owner.couponList != null && this.owner.couponList.size() > 0) {
                    // Without a title in the options, titleText keeps its previous text and
                    // visibility.
                    if (configJson.has(this.owner.getString(R.string.title))) {
                        try {
                            this.owner.titleText.setText(configJson.getString(this.owner.getString(R.string.title)));
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                        this.owner.titleText.setVisibility(View.VISIBLE);
                    }
                    this.owner.couponContainer.setVisibility(View.VISIBLE);
                    this.owner.renderCoupons();
                } else {
                    this.owner.couponContainer.setVisibility(View.GONE);
                    this.owner.emptyMessage.setVisibility(View.GONE);
                }
            } else {
                this.owner.emptyMessage.setVisibility(View.GONE);
            }
            // When object1 is null the gift card container is left untouched.
            if (configModel.object1 != null) {
                this.owner.giftCardList = (ArrayList) configModel.object1;
                if (this.owner.giftCardList != null && this.owner.giftCardList.size() > 0) {
                    this.owner.giftCardContainer.setVisibility(View.VISIBLE);
                    this.owner.renderGiftCards();
                } else {
                    this.owner.giftCardContainer.setVisibility(View.GONE);
                }
            }
            // When object4 is null the add-on container is left untouched.
            if (configModel.object4 != null) {
                this.owner.addOnList = (ArrayList) configModel.object4;
                if (this.owner.addOnList != null && this.owner.addOnList.size() > 0) {
                    this.owner.addOnContainer.setVisibility(View.VISIBLE);
                    this.owner.renderAddOns();
                } else {
                    this.owner.addOnContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
