/*
 * Holds int constants that map drawable names to fixed resource ids, with no methods and no
 * mutable state. Callers read a field and hand the id on to resource-loading code. Every value is
 * a compile-time constant, so javac copies it into each class that reads it. Changing a value here
 * therefore does not reach code that was compiled earlier until that code is rebuilt. Fields run
 * in alphabetical order of name, and their values strictly increase in the same order, so no two
 * fields share an id.
 */
package com.renbera.main;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would hold nothing: every member is static.
 */
public final class R$drawable {
  /**
   * Each value is a plain int, not a type of its own, so the compiler cannot stop an id from this
   * class from being passed where a different kind of id or an ordinary number is expected.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07006a;
  
  /**
   * Values in this first run are consecutive: this one is exactly one more than the field above
   * (0x7f07006b - 0x7f07006a = 1). The run holds through abc_vector_test at 0x7f0700b8, so offset
   * arithmetic happens to work only inside it.
   */
  public static final int abc_action_bar_item_background_material = 0x7f07006b;
  
  public static final int abc_btn_borderless_material = 0x7f07006c;
  
  public static final int abc_btn_check_material = 0x7f07006d;
  
  public static final int abc_btn_check_material_anim = 0x7f07006e;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07006f;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070070;
  
  public static final int abc_btn_colored_material = 0x7f070071;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070072;
  
  public static final int abc_btn_radio_material = 0x7f070073;
  
  public static final int abc_btn_radio_material_anim = 0x7f070074;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070075;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070076;
  
  /**
   * Digits at the end of a name such as 00001 or 00012 are part of the identifier, not a number
   * the code uses. The value is still read only from the constant.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070077;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070078;
  
  public static final int abc_cab_background_internal_bg = 0x7f070079;
  
  public static final int abc_cab_background_top_material = 0x7f07007a;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07007b;
  
  public static final int abc_control_background_material = 0x7f07007c;
  
  public static final int abc_dialog_material_background = 0x7f07007d;
  
  public static final int abc_edit_text_material = 0x7f07007e;
  
  public static final int abc_ic_ab_back_material = 0x7f07007f;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070080;
  
  public static final int abc_ic_clear_material = 0x7f070081;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070082;
  
  public static final int abc_ic_go_search_api_material = 0x7f070083;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070084;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070085;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070086;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070087;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070088;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070089;
  
  public static final int abc_ic_search_api_material = 0x7f07008a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07008b;
  
  public static final int abc_item_background_holo_dark = 0x7f07008c;
  
  public static final int abc_item_background_holo_light = 0x7f07008d;
  
  public static final int abc_list_divider_material = 0x7f07008e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07008f;
  
  public static final int abc_list_focused_holo = 0x7f070090;
  
  public static final int abc_list_longpressed_holo = 0x7f070091;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070092;
  
  public static final int abc_list_pressed_holo_light = 0x7f070093;
  
  /**
   * Long names are ordinary identifiers, so renaming a field breaks every reference to it at
   * compile time rather than at run time.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070094;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070095;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070096;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070097;
  
  public static final int abc_list_selector_holo_dark = 0x7f070098;
  
  public static final int abc_list_selector_holo_light = 0x7f070099;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07009a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07009b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07009c;
  
  public static final int abc_ratingbar_material = 0x7f07009d;
  
  public static final int abc_ratingbar_small_material = 0x7f07009e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07009f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700a0;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700a1;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700a2;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700a3;
  
  public static final int abc_seekbar_thumb_material = 0x7f0700a4;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f0700a5;
  
  public static final int abc_seekbar_track_material = 0x7f0700a6;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f0700a7;
  
  public static final int abc_spinner_textfield_background_material = 0x7f0700a8;
  
  public static final int abc_star_black_48dp = 0x7f0700a9;
  
  public static final int abc_star_half_black_48dp = 0x7f0700aa;
  
  public static final int abc_switch_thumb_material = 0x7f0700ab;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f0700ac;
  
  public static final int abc_tab_indicator_material = 0x7f0700ad;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700ae;
  
  public static final int abc_text_cursor_material = 0x7f0700af;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f0700b0;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f0700b1;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f0700b2;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700b3;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f0700b4;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700b5;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700b6;
  
  public static final int abc_textfield_search_material = 0x7f0700b7;
  
  /**
   * Last field of the consecutive run that starts at 0x7f07006a. Counting both ends, it spans 0xb8
   * - 0x6a + 1 = 79 values.
   */
  public static final int abc_vector_test = 0x7f0700b8;
  
  /**
   * The value jumps here by 0x7f0700eb - 0x7f0700b8 = 0x33 (51) from the previous field. Code must
   * not derive one id from another by adding an offset; each id must be read from its own field.
   */
  public static final int avd_hide_password = 0x7f0700eb;
  
  public static final int avd_show_password = 0x7f0700ec;
  
  /**
   * Another jump, 0x7f070116 - 0x7f0700ec = 0x2a (42). The four btn_checkbox fields and the four
   * btn_radio fields after it then step by one again, up to 0x7f07011d.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070116;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070117;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070118;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070119;
  
  public static final int btn_radio_off_mtrl = 0x7f07011a;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07011b;
  
  public static final int btn_radio_on_mtrl = 0x7f07011c;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07011d;
  
  /**
   * These two are adjacent, 0x7f07016e and 0x7f07016f, after a rise of 0x51 (81) from 0x7f07011d.
   */
  public static final int common_button_default_wrapper_bg = 0x7f07016e;
  
  public static final int common_button_select_green = 0x7f07016f;
  
  public static final int design_fab_background = 0x7f0701a8;
  
  public static final int design_ic_visibility = 0x7f0701a9;
  
  public static final int design_ic_visibility_off = 0x7f0701aa;
  
  public static final int design_password_eye = 0x7f0701ab;
  
  public static final int design_snackbar_background = 0x7f0701ac;
  
  /**
   * Because each value is a compile-time constant, it can serve as a case label in a switch over
   * an id, like any field in this class. Two labels can never clash, since all values differ.
   */
  public static final int error = 0x7f0701ba;
  
  public static final int ic_clock_black_24dp = 0x7f070211;
  
  public static final int ic_keyboard_black_24dp = 0x7f070214;
  
  public static final int ic_mtrl_checked_circle = 0x7f070216;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070217;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070218;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f070219;
  
  public static final int icon_notification_close = 0x7f070264;
  
  /**
   * This value jumps by 0x7f07061d - 0x7f070264 = 0x3b9 (953) from the field above. Field order
   * follows the name, not a count of entries.
   */
  public static final int loading = 0x7f07061d;
  
  public static final int material_cursor_drawable = 0x7f070639;
  
  public static final int material_ic_calendar_black_24dp = 0x7f07063a;
  
  public static final int material_ic_clear_black_24dp = 0x7f07063b;
  
  public static final int material_ic_edit_black_24dp = 0x7f07063c;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07063d;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07063e;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07063f;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070640;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070641;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070642;
  
  /**
   * From here mtrl_dialog_background (0x7f07068b) through navigation_empty_icon (0x7f070695) the
   * values rise by one each, eleven fields in all.
   */
  public static final int mtrl_dialog_background = 0x7f07068b;
  
  public static final int mtrl_dropdown_arrow = 0x7f07068c;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f07068d;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f07068e;
  
  public static final int mtrl_ic_cancel = 0x7f07068f;
  
  public static final int mtrl_ic_error = 0x7f070690;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f070691;
  
  public static final int mtrl_popupmenu_background = 0x7f070692;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f070693;
  
  public static final int mtrl_tabs_default_indicator = 0x7f070694;
  
  public static final int navigation_empty_icon = 0x7f070695;
  
  /**
   * Consecutive run from 0x7f0706a6 to 0x7f0706ad. After that, notification_template_icon_bg is
   * 0x7f0706af, two above notification_icon_background, so the step between neighbours is not
   * always one.
   */
  public static final int notification_action_background = 0x7f0706a6;
  
  public static final int notification_bg = 0x7f0706a7;
  
  public static final int notification_bg_low = 0x7f0706a8;
  
  public static final int notification_bg_low_normal = 0x7f0706a9;
  
  public static final int notification_bg_low_pressed = 0x7f0706aa;
  
  public static final int notification_bg_normal = 0x7f0706ab;
  
  public static final int notification_bg_normal_pressed = 0x7f0706ac;
  
  public static final int notification_icon_background = 0x7f0706ad;
  
  public static final int notification_template_icon_bg = 0x7f0706af;
  
  public static final int notification_template_icon_low_bg = 0x7f0706b0;
  
  public static final int notification_tile_bg = 0x7f0706b1;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0706b2;
  
  /**
   * Rises by 0x7f07074f - 0x7f0706b2 = 0x9d (157) from the field above. The ordering still holds:
   * the name sorts after notify_ and the value is larger.
   */
  public static final int test_custom_background = 0x7f07074f;
  
  /**
   * The two tooltip_frame fields are adjacent ids, 0x7f07075d and 0x7f07075e, and they are the
   * largest values here. Any field added with a name sorting after them would keep the ascending
   * order only if its value is above 0x7f07075e.
   */
  public static final int tooltip_frame_dark = 0x7f07075d;
  
  public static final int tooltip_frame_light = 0x7f07075e;
}
