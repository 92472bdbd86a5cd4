/*
 * Maps the app's nine data-bound layouts to their binding classes for the data binding runtime. A
 * static SparseIntArray turns each layout resource id into an index from 1 to 9. getDataBinder
 * switches on that index and checks the root view's tag before it builds the matching binding.
 * getLayoutId runs the reverse lookup, from tag string to layout id. Layouts not in the table
 * yield null or 0, and collectDependencies names the library mapper the runtime also consults.
 */
package com.normevo.store545;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class ActivityLayoutBinderMapper extends DataBinderMapper {

  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats any value not above 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYBARCODEMAIN = 1;

  private static final int LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT = 2;

  private static final int LAYOUT_FRAGMENTCOMPLETECHECKOUT = 3;

  private static final int LAYOUT_FRAGMENTEDITPROFILEINFO = 4;

  private static final int LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT = 5;

  private static final int LAYOUT_FRAGMENTPULLNOTIFICATIONS = 6;

  private static final int LAYOUT_FRAGMENTSETTINGS = 7;

  private static final int LAYOUT_FRAGMENTSUMMARYCHECKOUT = 8;

  private static final int LAYOUT_ONEPAGECHECKOUT = 9;

  /**
   * Keyed by generated layout resource id and valued by the index constants above; the capacity of
   * 9 matches the nine entries put in the static block.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(9);

  static {
    // Filled once at class load. Each layout listed here also needs a case in the getDataBinder
    // switch and a tag case in getLayoutId, or lookups for it fall through.
    layoutIdToIndex.put(com.normevo.store545.R.layout.activity_barcode_main, LAYOUT_ACTIVITYBARCODEMAIN);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_address_shipping_checkout, LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_complete_checkout, LAYOUT_FRAGMENTCOMPLETECHECKOUT);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_edit_profile_info, LAYOUT_FRAGMENTEDITPROFILEINFO);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_payment_options_checkout, LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_pull_notifications, LAYOUT_FRAGMENTPULLNOTIFICATIONS);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIdToIndex.put(com.normevo.store545.R.layout.fragment_summary_checkout, LAYOUT_FRAGMENTSUMMARYCHECKOUT);
    layoutIdToIndex.put(com.normevo.store545.R.layout.one_page_checkout, LAYOUT_ONEPAGECHECKOUT);
  }

  /**
   * Builds the binding for a single-root layout. Example: the fragment_settings layout id yields
   * 7, the tag must equal "layout/fragment_settings_0", and a FragmentSettingsBinding is returned;
   * any other tag throws IllegalArgumentException naming the layout and the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched against its expected tag string, so
      // it throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBARCODEMAIN: {
          if ("layout/activity_barcode_main_0".equals(tag)) {
            return new com.normevo.store545.databinding.ActivityBarcodeMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_barcode_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT: {
          if ("layout/fragment_address_shipping_checkout_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentAddressShippingCheckoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_address_shipping_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPLETECHECKOUT: {
          if ("layout/fragment_complete_checkout_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentCompleteCheckoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_complete_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPROFILEINFO: {
          if ("layout/fragment_edit_profile_info_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentEditProfileInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT: {
          if ("layout/fragment_payment_options_checkout_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentPaymentOptionsCheckoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_options_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPULLNOTIFICATIONS: {
          if ("layout/fragment_pull_notifications_0".equals(tag)) {
            // The class built for this layout is FragmentPullNotificationsBinding2, so renaming
            // that class means changing this line too.
            return new com.normevo.store545.databinding.FragmentPullNotificationsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pull_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUMMARYCHECKOUT: {
          if ("layout/fragment_summary_checkout_0".equals(tag)) {
            return new com.normevo.store545.databinding.FragmentSummaryCheckoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_summary_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ONEPAGECHECKOUT: {
          if ("layout/one_page_checkout_0".equals(tag)) {
            return new com.normevo.store545.databinding.OnePageCheckoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for one_page_checkout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is missing from the table, where the lookup gives 0.
    return null;
  }

  /**
   * Multi-root variant: none of the mapped layouts has a case in its switch, so after the checks
   * it returns null unless the tag check throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or zero-length array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      // The tag check still runs here, so a known layout with an untagged first root throws even
      // though no binding would be built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Each call returns a new one-element list holding the base adapters' mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of the table: a root tag such as "layout/one_page_checkout_0" maps to
   * R.layout.one_page_checkout. Null or unknown tags give 0, the same missing value the
   * SparseIntArray uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/activity_barcode_main_0": return com.normevo.store545.R.layout.activity_barcode_main;
      case "layout/fragment_address_shipping_checkout_0": return com.normevo.store545.R.layout.fragment_address_shipping_checkout;
      case "layout/fragment_complete_checkout_0": return com.normevo.store545.R.layout.fragment_complete_checkout;
      case "layout/fragment_edit_profile_info_0": return com.normevo.store545.R.layout.fragment_edit_profile_info;
      case "layout/fragment_payment_options_checkout_0": return com.normevo.store545.R.layout.fragment_payment_options_checkout;
      case "layout/fragment_pull_notifications_0": return com.normevo.store545.R.layout.fragment_pull_notifications;
      case "layout/fragment_settings_0": return com.normevo.store545.R.layout.fragment_settings;
      case "layout/fragment_summary_checkout_0": return com.normevo.store545.R.layout.fragment_summary_checkout;
      case "layout/one_page_checkout_0": return com.normevo.store545.R.layout.one_page_checkout;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding ids are named by this mapper; dependencies resolve their own.
    return null;
  }
}
