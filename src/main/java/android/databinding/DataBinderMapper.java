/*
 * Turns a layout resource id into its binding object, a layout tag string into a layout id, and a
 * variable id into its name. A caller that holds a root view's tag can pass it to getLayoutId,
 * then pass the returned id and the view to getDataBinder, which calls the static bind method of
 * the binding class for that layout. Every non-zero id that getLayoutId returns has a matching
 * case in getDataBinder, so the two switches must be changed together when a layout is added or
 * removed. convertBrIdToString reads only a static array of names, and no instance state exists,
 * so calls may come in any order.
 */
package android.databinding;

import android.view.View;

/**
 * Package-private mapper holding no instance fields: each lookup is a pure switch or array read,
 * so one instance can serve every call.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;
  /**
   * Nothing to initialise; any instance behaves the same as any other.
   */
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding by switching on the layout id and delegating to that binding class's
   * bind(view, bindingComponent), passing the component through unchanged. An id with no case
   * falls out of the switch and yields null, so a caller must handle null before using the result.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java requires each case label to be a distinct compile-time constant, so the R.layout fields
    // used here must be constant ints; two layouts sharing a value would fail to compile rather
    // than silently bind the wrong class.
    switch(layoutId) {
                // Example: R.layout.activity_add_budget_center returns
                // ActivityAddBudgetCenterBinding.bind(view, bindingComponent). Every case returns
                // directly, so no case falls through into the next one.
                case com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityAddBudgetCenterBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_budget_center: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityBudgetCenterBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_budget_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityBudgetDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation_history: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationHistoryBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_edit_budget_center: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityEditBudgetCenterBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityHeycarsOrderDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailActionBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_base_info: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailBaseInfoBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_summary: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_share: {
                  return com.jalvetix.sme.dongfeng.databinding.ActivityReimburseShareBinding.bind(view, bindingComponent);
                }
                // The layout name decides the binding class name: budget_belong_item maps to
                // BudgetBelongItemBinding, apply_log_item to ApplyLogItemBinding, and so on, each
                // with the same argument order.
                case com.jalvetix.sme.dongfeng.R.layout.apply_log_item: {
                  return com.jalvetix.sme.dongfeng.databinding.ApplyLogItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.budget_belong_item: {
                  return com.jalvetix.sme.dongfeng.databinding.BudgetBelongItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.budget_center_item: {
                  return com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.budget_center_search: {
                  return com.jalvetix.sme.dongfeng.databinding.BudgetCenterSearchBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.budget_item: {
                  return com.jalvetix.sme.dongfeng.databinding.BudgetItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.budget_log_item: {
                  return com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.expenses_claim_search_dialog: {
                  return com.jalvetix.sme.dongfeng.databinding.ExpensesClaimSearchDialogBinding.bind(view, bindingComponent);
                }
                // Fragment layouts are bound the same way as activity layouts; the view passed in
                // is whatever root the caller inflated for that id.
                case com.jalvetix.sme.dongfeng.R.layout.fragment_hotel_resign: {
                  return com.jalvetix.sme.dongfeng.databinding.FragmentHotelResignBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.FragmentReimburseBusPriceDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_flight_price_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.FragmentReimburseFlightPriceDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.FragmentReimburseHotelPriceDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail: {
                  return com.jalvetix.sme.dongfeng.databinding.FragmentReimburseTrainPriceDetailBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item: {
                  return com.jalvetix.sme.dongfeng.databinding.HotelGuestItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.hotel_order_detail_room_item: {
                  return com.jalvetix.sme.dongfeng.databinding.HotelOrderDetailRoomItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.item_budget_approval_log: {
                  return com.jalvetix.sme.dongfeng.databinding.ItemBudgetApprovalLogBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.item_reimburse: {
                  return com.jalvetix.sme.dongfeng.databinding.ItemReimburseBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order: {
                  return com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced: {
                  return com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderAdvancedBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share: {
                  return com.jalvetix.sme.dongfeng.databinding.ItemReimburseShareBinding.bind(view, bindingComponent);
                }
                // Example: view_reimburse_applicant maps to ViewReimburseApplicantBinding, the
                // same name rule as every case above.
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_applicant: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_business: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order_advanced: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderAdvancedBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding.bind(view, bindingComponent);
                }
                case com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary: {
                  return com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding.bind(view, bindingComponent);
                }
      }
    // Reached only for an id outside the cases above, for example 0, which getLayoutId returns for
    // an unknown tag.
    return null;
  }
  /**
   * Binding from an array of root views is not supported for any layout here: every call returns
   * null whatever the id or array holds.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }
  /**
   * Maps a tag of the form "layout/<name>_0" to the layout id for <name>, returning 0 as the
   * not-found value. Example: "layout/budget_item_0" gives R.layout.budget_item, while
   * "layout/budget_item_1" or "budget_item_0" matches no equals check and gives 0.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 before hashCode is called, which would otherwise throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Switching on the hash first means a tag is compared as a whole string only against the
    // tags of its matching case, or in the default case against the few tags listed there. Two
    // different tags can share a hash, so each case still calls equals before it
    // returns a layout id.
    final int code = tag.hashCode();
    // Each case constant has to equal hashCode() of the string compared inside that case. If a tag
    // string is edited without updating its constant, the tag drops to the default block, fails
    // both checks there, and returns 0.
    switch(code) {
      case -857514442: {
        // A different string with the same hash enters this case, fails equals, and breaks
        // straight to return 0; it never reaches the checks in the default block.
        if(tag.equals("layout/fragment_hotel_resign_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.fragment_hotel_resign;
        }
        break;
      }
      case 720825734: {
        // Same pattern as above: the hash only picks the case, and equals confirms the full tag
        // before the id is returned.
        if(tag.equals("layout/fragment_reimburse_bus_price_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail;
        }
        break;
      }
      case -684254190: {
        if(tag.equals("layout/fragment_reimburse_hotel_price_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail;
        }
        break;
      }
      case 764770127: {
        if(tag.equals("layout/budget_belong_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.budget_belong_item;
        }
        break;
      }
      case 802592624: {
        if(tag.equals("layout/item_reimburse_order_advanced_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced;
        }
        break;
      }
      case -405422140: {
        if(tag.equals("layout/item_reimburse_share_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share;
        }
        break;
      }
      case -123901445: {
        if(tag.equals("layout/hotel_guest_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item;
        }
        break;
      }
      case -279274518: {
        // Example: "layout/activity_reimburse_book_0" enters this case, passes equals, and returns
        // R.layout.activity_reimburse_book, which getDataBinder then maps to
        // ActivityReimburseBookBinding.
        if(tag.equals("layout/activity_reimburse_book_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book;
        }
        break;
      }
      case 466900829: {
        if(tag.equals("layout/view_reimburse_summary_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary;
        }
        break;
      }
      case 1035381137: {
        if(tag.equals("layout/activity_budget_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_budget_detail;
        }
        break;
      }
      case -418343692: {
        if(tag.equals("layout/budget_log_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.budget_log_item;
        }
        break;
      }
      case 1331847000: {
        if(tag.equals("layout/fragment_reimburse_flight_price_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_flight_price_detail;
        }
        break;
      }
      case 983422734: {
        if(tag.equals("layout/expenses_claim_search_dialog_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.expenses_claim_search_dialog;
        }
        break;
      }
      case 621884693: {
        if(tag.equals("layout/apply_log_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.apply_log_item;
        }
        break;
      }
      case -1497601221: {
        if(tag.equals("layout/hotel_order_detail_room_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.hotel_order_detail_room_item;
        }
        break;
      }
      case 1921967680: {
        if(tag.equals("layout/activity_reimburse_share_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_share;
        }
        break;
      }
      case 619657977: {
        if(tag.equals("layout/activity_reimburse_detail_summary_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_summary;
        }
        break;
      }
      case -1966884546: {
        if(tag.equals("layout/fragment_reimburse_train_price_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail;
        }
        break;
      }
      case 1844571823: {
        if(tag.equals("layout/activity_reimburse_detail_base_info_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_base_info;
        }
        break;
      }
      case 766232361: {
        // Tags that differ only in a suffix, such as the budget operation and operation history
        // tags, are told apart by their full strings. The equals check keeps one from returning
        // the other's id even if their hashes were to meet.
        if(tag.equals("layout/activity_budget_operation_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation;
        }
        break;
      }
      case -1387253874: {
        if(tag.equals("layout/budget_center_search_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.budget_center_search;
        }
        break;
      }
      case -1392333044: {
        if(tag.equals("layout/item_budget_approval_log_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.item_budget_approval_log;
        }
        break;
      }
      case 101500702: {
        if(tag.equals("layout/view_reimburse_share_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item;
        }
        break;
      }
      case -571549378: {
        if(tag.equals("layout/activity_budget_operation_history_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation_history;
        }
        break;
      }
      case -1603818338: {
        if(tag.equals("layout/view_reimburse_order_advanced_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order_advanced;
        }
        break;
      }
      // The tag name here and the case label in getDataBinder share the same layout field, so
      // renaming that layout means updating both the tag string and this case's hash constant.
      case 256917090: {
        if(tag.equals("layout/activity_heycars_order_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail;
        }
        break;
      }
      case -688286037: {
        if(tag.equals("layout/view_reimburse_business_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_business;
        }
        break;
      }
      case 466820665: {
        if(tag.equals("layout/view_reimburse_applicant_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_applicant;
        }
        break;
      }
      case 1268129657: {
        if(tag.equals("layout/budget_center_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.budget_center_item;
        }
        break;
      }
      case -2019113353: {
        if(tag.equals("layout/activity_add_budget_center_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center;
        }
        break;
      }
      case -1101236906: {
        if(tag.equals("layout/activity_edit_budget_center_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_edit_budget_center;
        }
        break;
      }
      case -861770603: {
        if(tag.equals("layout/activity_budget_center_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_budget_center;
        }
        break;
      }
      case 1778667269: {
        if(tag.equals("layout/activity_reimburse_detail_action_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action;
        }
        break;
      }
      case 628217715: {
        if(tag.equals("layout/item_reimburse_order_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order;
        }
        break;
      }
      case 2018612869: {
        if(tag.equals("layout/view_reimburse_order_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order;
        }
        break;
      }
      case 314107684: {
        if(tag.equals("layout/item_reimburse_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.item_reimburse;
        }
        break;
      }
      // The two tags here resolve only when their hash matches none of the case constants above,
      // because a matching case breaks out before the default block runs. They are compared by
      // equals alone and in the order written; any other unmatched tag fails both checks and
      // returns 0.
      default: {
        if(tag.equals("layout/activity_budget_approval_detail_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail;
        }
        if(tag.equals("layout/budget_item_0")) {
          return com.jalvetix.sme.dongfeng.R.layout.budget_item;
        }
        break;
      }
    }
    // Common exit for every tag that entered a case or the default block without passing an equals
    // check.
    return 0;
  }
  /**
   * Looks up a variable name by using the id directly as an index into InnerBrLookup.sKeys.
   * Example: 0 gives "_all", 9 gives "item", 15 gives "summary", while 16 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    // Rejects out-of-range ids before indexing, so an unknown id returns null instead of throwing
    // ArrayIndexOutOfBoundsException. The length bound follows the array, so adding a name needs
    // no change here.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // No copy is made: the returned reference is the array's own String element.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holds the names in a nested class, so the array is created when convertBrIdToString first
   * reads sKeys. The class's initialization runs then, not when DataBinderMapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position is its id: "_all" sits at 0 and the remaining fifteen names follow in
     * alphabetical order, up to "summary" at 15. Inserting or removing a name shifts the id of
     * every later entry, so callers holding numeric ids would then get a different name.
     */
    static String[] sKeys = new String[]{
      "_all",
      "actionShown",
      "applicant",
      "available",
      "checked",
      "detail",
      "df",
      "handle",
      "handler",
      "item",
      "menuHandle",
      "model",
      "order",
      "orderDetail",
      "share",
      "summary"};
  }
}
