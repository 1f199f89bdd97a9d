/*
 * Lists every message the plug-in looks up, in lower_snake_case and grouped by prefix: backpack
 * buttons and states, commands, database, external pack checks, permissions, requests, resource
 * pack, server checks, text fragments and the updater. Renaming a constant changes the key it
 * looks up, so every language file must change with it.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

// name() is the key in the language files (LanguageManager.getMessage)
public enum MessageKey {
    /**
     * Constants up to wait_for_language_api are kept in alphabetical order.
     */
    backpack_button_back, backpack_button_clear, backpack_button_down, backpack_button_menu, backpack_button_sort,
    backpack_button_trash, backpack_button_up, backpack_capacity, backpack_crafted, backpack_give, backpack_give_other,
    backpack_locked_player_offline, backpack_no_space, backpack_obstructed, backpack_place_other_hand, backpack_title,
    backpack_visibility_success, command_language_console, command_loaded, command_not_loaded, command_only_ingame,
    command_register, command_support_no_permission, database_loaded, database_not_loaded, database_register,
    database_select, database_timeout, error_while_sorting_backpack, export_packs_finished, export_packs_started,
    external_resourcepack_allvalid, external_resourcepack_check, external_resourcepack_check_failed,
    external_resourcepack_foundinvalid, external_resourcepack_invalid, external_resourcepack_valid, inventory_language,
    inventory_view, inventory_visibility, language_change, languagegui_more_languages, languagegui_more_languages_lore,
    no_permission_break, no_permission_break_other, no_permission_craft, no_permission_place, no_permission_use,
    no_permission_use_other, not_allow_support1, not_allow_support2, not_translated, notice, plugin_loaded,
    recipe_loaded, recipe_not_loaded, recipe_not_removed, recipe_register, recipe_removed, request_actionbar,
    request_already_sent, request_message, request_rp_download, request_time_left, resourcepack_get_support,
    resourcepack_not_found, resourcepack_not_loaded, resourcepack_not_loaded_tip, resourcepack_view_docs,
    server_compatible, server_not_compatible, server_untested, text_argument_optional, text_argument_required,
    text_backpack, text_cancelled, text_cancelled_reason_timeout, text_color, text_count_no_permission,
    text_description_give, text_description_help, text_description_info, text_description_language,
    /**
     * text_owned_by is a format template that ItemFrameOwnerListener fills through
     * String.formatted with one argument, so its translations may hold at most one %s.
     */
    text_description_view, text_description_visibility, text_enter_code, text_left, text_owned_by, text_player,
    text_right, text_shopkeepers_item, text_support_info, text_support_key, text_translated, translate_url,
    unknown_command_parameter, unknown_servertype1, unknown_servertype2, unknown_servertype3, updater_failed,
    /**
     * The five keys after wait_for_language_api break the alphabetical order; MessageConfig reads
     * all five for its text getters.
     */
    updater_not_latest, wait_for_language_api, unknown_color, player_not_found, backpack_name_hint, backpack_not_found,
    resourcepack_kick;
}
