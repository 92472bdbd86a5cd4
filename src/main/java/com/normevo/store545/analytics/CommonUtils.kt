/*
 * Stateless helpers for product screens: Glide image loads into custom targets that fall back to a
 * no-image icon, a non-cancelable message dialog, a plain-text product share that is then reported
 * to AnalyticsTracker2, and the creation and lookup of push notification channels. Both channel
 * helpers parse the same JSON array from a string literal on their own, so neither depends on the
 * other having run.
 */
package com.normevo.store545.analytics

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mikelau.croperino.R
import com.normevo.store545.view.RoundRectCornerImageView
import org.json.JSONArray
import org.json.JSONObject
import plobalapps.android.baselib.utils.AppConfig
import plobalapps.android.baselib.common.PreferenceHelper
import plobalapps.android.baselib.model.ProductModel

object CommonUtils {
    /**
     * Builds a bitmap request for src with the no-image placeholder and hands it to an
     * ImageViewTarget, which also shows that icon if loading fails.
     */
    fun loadImage(mContext: Context, imageView: ImageView, src: String) {
        val requestBuilder = Glide.with(mContext).asBitmap()
        requestBuilder.load(src)
        requestBuilder.placeholder(R.drawable.icon_product_no_image).into(ImageViewTarget(imageView))
    }

    /**
     * Same flow as loadImage, but the bitmap goes to a RoundRectImageViewTarget for the rounded
     * view.
     */
    fun loadRoundImage(mContext: Context, imageView: RoundRectCornerImageView, src: String, width: Int, height: Int) {
        val requestBuilder = Glide.with(mContext).asBitmap()
        requestBuilder.load(src)
        requestBuilder.placeholder(R.drawable.icon_product_no_image).into(RoundRectImageViewTarget(imageView))
    }

    fun createMessageDialog(mContext: Context, message: String, mLayoutInflater: LayoutInflater): AlertDialog {
        val builder = AlertDialog.Builder(mContext)
        val viewlayout = mLayoutInflater.inflate(R.layout.layout_message_dialog, null)
        val text = viewlayout.findViewById<View>(R.id.txt_message) as TextView
        text.text = message
        builder.setView(viewlayout)
        // Back presses and outside taps cannot dismiss it, and the dialog is returned unshown, so
        // the caller must call show() and later dismiss().
        builder.setCancelable(false)

        return builder.create()
    }

    fun shareProduct(mContext: Context, mProduct: ProductModel, source: String) {
        var title = mProduct.getTitle()
        // The selected-language title replaces the default only when multi-language is on and that
        // title is non-empty; an empty translated title falls back to getTitle().
        if (PreferenceHelper.getInstance(mContext).isMultiLanguageEnabled() && !TextUtils.isEmpty(mProduct.product_selected_lang_title)) {
            title = mProduct.product_selected_lang_title
        }
        val productName: Spanned
        // An empty or null title becomes a single space, so Html.fromHtml always gets text and the
        // message still formats.
        if (!TextUtils.isEmpty(title)) {
            productName = Html.fromHtml(title)
        } else {
            productName = Html.fromHtml(" ")
        }

        var shareMessage: String? = null
        // With deep linking on, the link is deep_link_host + deep_link_product_suburl + product
        // id; otherwise it is the product URL. Either way it follows the formatted message after
        // two nextline strings.
        if (AppConfig.appInfo != null && AppConfig.appInfo!!.is_deep_linking_enable()) {
            shareMessage = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), productName) + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline) + mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + mProduct.getProduct_id()
        } else {
            shareMessage = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), productName) + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline) + mProduct.getProductURL()
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        mContext.startActivity(Intent.createChooser(shareIntent, "Sharing " + productName + " via " + mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name)))

        // Runs right after the chooser is launched, so the share is tracked even if the user backs
        // out of the chooser.
        AnalyticsTracker2.getInstance(mContext).trackProductShare(mContext, mProduct, source)

    }

    fun createNotificationChannels(mContext: Context) {
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val notificationChannels = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                for (i in 0 until notificationChannels.length()) {
                    val notificationChannel = notificationChannels.getJSONObject(i)
                    // getString throws if either key is missing, and the catch swallows it, so
                    // channels already created stay and later entries are skipped; a null
                    // description only becomes an empty string.
                    val notificationChannelId = notificationChannel.getString("notification_channel_id")
                    val notificationChannelName = notificationChannel.getString("notification_channel_name")
                    var notificationChannelDescription: String? = ""
                    if (!notificationChannel.isNull("notification_channel_description")) {
                        notificationChannelDescription = notificationChannel.getString("notification_channel_description")
                    }

                    CleverTapAPI.createNotificationChannel(mContext.applicationContext, notificationChannelId, notificationChannelName, notificationChannelDescription , NotificationManager.IMPORTANCE_MAX, true)

                }
            }
        } catch (ex: Exception) {
        }

    }

    /**
     * Returns the first entry whose notification_channel_id equals the argument, so ids are
     * compared, not names; returns null when nothing matches or parsing throws.
     */
    fun findNotificationChannel(channel_name: String): JSONObject? {
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val notificationChannels = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                for (i in 0 until notificationChannels.length()) {
                    val notificationChannel = notificationChannels.getJSONObject(i)
                    val notificationChannelId = notificationChannel.getString("notification_channel_id")
                    if (notificationChannelId.equals(channel_name)) {
                        return notificationChannel
                    }
                }
            }
        } catch (ex: Exception) {
        }

        return null
    }
}
