/*
 * Turns a numeric error code into the text shown to the user, using the single stateless INSTANCE.
 * resolveErrorMessage first tests a few codes with plain ifs, then runs a large switch. That
 * switch's default opens a chain of nested switches, each trying one more set of codes; the first
 * match returns a string fetched from ResourceHelper by resource id. Codes that no branch matches
 * return the caller's message, or, when it is null or empty, an unknown-error text built with the
 * code; -2 skips all lookups and gets the generic system text. getErrorMessage goes through the
 * static getErrorMessageWithDefaults, whose mask bit 2 blanks the message, so unmatched codes
 * always get the unknown-error text there.
 */
package app.floatwindow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 错误码到用户可读提示语的转换器。
 *
 * - 输入：错误码以及可选的原始 message；
 * - 输出：对应错误码的提示语；
 * - 兜底：未知错误码时沿用原 message，原 message 为空则展示带错误码的未知错误提示。
 */
public final class ErrorMessages {

    /**
     * Single shared instance; the class keeps no other state, so each result depends only on the
     * arguments and the resource lookups.
     */
    public static final ErrorMessages INSTANCE = new ErrorMessages();

    /**
     * Private so that INSTANCE is the only object; callers reach the methods through it or by
     * passing it to getErrorMessageWithDefaults.
     */
    private ErrorMessages() {
    }

    /**
     * Static form that takes the target instance explicitly and applies a default chosen by mask:
     * when the bit with value 2 is set, the given message is dropped before resolving. Example:
     * mask 2 with message "x" and unmatched code -1012 yields the unknown-error text, while mask 0
     * returns "x". A mask of 3 also has that bit set and behaves like 2; other bits have no effect
     * here.
     */
    public static String getErrorMessageWithDefaults(ErrorMessages errorMessages, int errCode, String message, int mask, Object marker) {

        // Empty rather than null makes no difference downstream, because the fallback in
        // resolveErrorMessage tests null and zero length alike; either way unmatched codes get the
        // unknown-error text.
        if ((mask & 2) != 0) {
            message = "";
        }
        // errorMessages is dereferenced directly, so a null instance throws NullPointerException
        // here.
        return errorMessages.resolveErrorMessage(errCode, message);

    }

    /**
     * 根据错误码和原始 message 获取对应的用户友好提示语
     *
     * @param errCode 错误码
     * @param message 原始提示语(可能为空)
     * @return 对应错误码的展示用提示语
     */
    @NotNull
    public final String resolveErrorMessage(int errCode, @Nullable String message) {

        // Code -2 skips every branch and drops to the generic system text at the end, so the
        // caller's message is never shown for it.
        if (errCode != -2) {
            // -5, -5195 and -5194 are tested with plain ifs before the switch; each returns its
            // own resource string and never looks at message.
            if (errCode == -5) {
                String string = ResourceHelper.getString(R.string.err_def_request_timeout);
                return string;
            }
            // -5195 and -5194 belong with -5190, which is handled inside the switch below; -5191
            // to -5193 match nothing anywhere and reach the unknown-code fallback.
            if (errCode == -5195) {
                String string2 = ResourceHelper.getString(R.string.err_def_post_delete);
                return string2;
            }
            if (errCode == -5194) {
                String string3 = ResourceHelper.getString(R.string.err_def_post_banned);
                return string3;
            }
            // Main table of known codes. Each matched case returns at once, so cases never run
            // into one another except where labels are stacked over one shared body. Its default
            // branch hands off to the chain of nested switches below.
            switch (errCode) {
                // -100801 returns a literal Chinese sentence rather than a resource lookup, so its
                // text does not come from ResourceHelper like every other branch.
                case -100801:
                    return "你的手机机型暂不支持开黑语音功能，我们正在努力优化中，等着我们的好消息吧～";
                // -100100 and -100001 are the only -100xxx codes in this switch besides -100801;
                // the rest of that range is checked in the nested switches, e.g. -100005 is
                // matched in the fourth nested switch.
                case -100100:
                    String string4 = ResourceHelper.getString(R.string.err_def_face_big_downloading);
                    return string4;
                case -100001:
                    String string5 = ResourceHelper.getString(R.string.err_def_timeout);
                    return string5;
                // Seventeen stacked labels, -10017 through -10001, share one body and all yield
                // err_def_sys, the same text that -2 gets at the end of the method. The neighbours
                // -10000 and -10018 are not listed and end in the unknown-code fallback.
                case -10017:
                case -10016:
                case -10015:
                case -10014:
                case -10013:
                case -10012:
                case -10011:
                case -10010:
                case -10009:
                case -10008:
                case -10007:
                case -10006:
                case -10005:
                case -10004:
                case -10003:
                case -10002:
                case -10001:
                    String string6 = ResourceHelper.getString(R.string.err_def_sys);
                    return string6;
                case -5190:
                    String string7 = ResourceHelper.getString(R.string.err_def_post_not_exist);
                    return string7;
                // -4202 and -1802 are single codes with no mapped neighbours; values such as -4201
                // or -1801 reach the fallback.
                case -4202:
                    String string8 = ResourceHelper.getString(R.string.friend_channel_follow_disable);
                    return string8;
                case -1802:
                    String string9 = ResourceHelper.getString(R.string.err_def_session_expired);
                    return string9;
                // -910 to -900 form the first block of giftpkg codes, one resource each. The block
                // continues at -918 to -912 in the last nested switch, while -911 is listed in
                // neither place and gets the fallback text.
                case -910:
                    String string10 = ResourceHelper.getString(R.string.err_def_giftpkg_red_pkg_empty);
                    return string10;
                case -909:
                    String string11 = ResourceHelper.getString(R.string.err_def_giftpkg_taohao_no_usable_id);
                    return string11;
                case -908:
                    String string12 = ResourceHelper.getString(R.string.err_def_giftpkg_user_taken_pkg);
                    return string12;
                case -907:
                    String string13 = ResourceHelper.getString(R.string.err_def_giftpkg_apply_no_permission);
                    return string13;
                case -906:
                    String string14 = ResourceHelper.getString(R.string.err_def_giftpkg_pkg_not_enough);
                    return string14;
                case -905:
                    String string15 = ResourceHelper.getString(R.string.err_def_giftpkg_apply_already_done);
                    return string15;
                case -904:
                    String string16 = ResourceHelper.getString(R.string.err_def_giftpkg_apply_not_exist);
                    return string16;
                case -903:
                    String string17 = ResourceHelper.getString(R.string.err_def_giftpkg_apply_done_or_not_exist);
                    return string17;
                case -902:
                    String string18 = ResourceHelper.getString(R.string.err_def_giftpkg_already_applying);
                    return string18;
                case -901:
                    String string19 = ResourceHelper.getString(R.string.err_def_giftpkg_pkg_not_found);
                    return string19;
                case -900:
                    String string20 = ResourceHelper.getString(R.string.err_def_giftpkg_guild_pkg_not_enough);
                    return string20;
                // -804 to -800 are album codes, one resource per code with no gaps.
                case -804:
                    String string21 = ResourceHelper.getString(R.string.err_def_album_no_permission_delete_photo);
                    return string21;
                case -803:
                    String string22 = ResourceHelper.getString(R.string.err_def_album_no_permission_delete_album);
                    return string22;
                case -802:
                    String string23 = ResourceHelper.getString(R.string.err_def_album_default_album_cannot_delete);
                    return string23;
                case -801:
                    String string24 = ResourceHelper.getString(R.string.err_def_album_photo_not_exist);
                    return string24;
                case -800:
                    String string25 = ResourceHelper.getString(R.string.err_def_album_not_exist);
                    return string25;
                // Only -702 and -700 are mapped here; -701 matches nothing and reaches the
                // unknown-code fallback.
                case -702:
                    String string26 = ResourceHelper.getString(R.string.err_def_auth_auto_login_failed);
                    return string26;
                case -700:
                    String string27 = ResourceHelper.getString(R.string.err_def_auth_auto_login_already_online);
                    return string27;
                // -601 and -600 are game codes; -600 shares err_def_game_not_exist with -528
                // further down.
                case -601:
                    String string28 = ResourceHelper.getString(R.string.err_def_game_fuzzy_match_not_ready);
                    return string28;
                case -600:
                    String string29 = ResourceHelper.getString(R.string.err_def_game_not_exist);
                    return string29;
                // -539 and the run -537 to -500 are the guild block; -538 is absent, so it returns
                // the caller's message or the unknown-error text.
                case -539:
                    String string30 = ResourceHelper.getString(R.string.err_def_guild_main_group_no_owner);
                    return string30;
                case -537:
                    String string31 = ResourceHelper.getString(R.string.err_def_guild_apply_user_join_other_guild);
                    return string31;
                case -536:
                    String string32 = ResourceHelper.getString(R.string.err_def_guild_set_game_url_not_apk);
                    return string32;
                case -535:
                    String string33 = ResourceHelper.getString(R.string.err_def_guild_set_game_url_cannot_reach);
                    return string33;
                case -534:
                    String string34 = ResourceHelper.getString(R.string.err_def_guild_id_not_match);
                    return string34;
                case -533:
                    String string35 = ResourceHelper.getString(R.string.err_def_guild_set_game_url_invalid);
                    return string35;
                case -532:
                    String string36 = ResourceHelper.getString(R.string.err_def_guild_already_join);
                    return string36;
                case -531:
                    String string37 = ResourceHelper.getString(R.string.err_def_guild_cannot_dismiss_member_too_many);
                    return string37;
                case -530:
                    String string38 = ResourceHelper.getString(R.string.err_def_guild_group_user_not_owner);
                    return string38;
                case -529:
                    String string39 = ResourceHelper.getString(R.string.err_def_guild_notice_duplicate_delete);
                    return string39;
                // -528 uses err_def_game_not_exist, the same resource as -600, so a change to that
                // resource alters the text for both codes.
                case -528:
                    String string40 = ResourceHelper.getString(R.string.err_def_game_not_exist);
                    return string40;
                case -527:
                    String string41 = ResourceHelper.getString(R.string.err_def_guild_group_param_err);
                    return string41;
                case -526:
                    String string42 = ResourceHelper.getString(R.string.err_def_guild_cannot_exist_guild_main_group);
                    return string42;
                case -525:
                    String string43 = ResourceHelper.getString(R.string.err_def_guild_group_unmute_member_self);
                    return string43;
                case -524:
                    String string44 = ResourceHelper.getString(R.string.err_def_guild_group_mute_member_self);
                    return string44;
                case -523:
                    String string45 = ResourceHelper.getString(R.string.err_def_guild_delete_member_self);
                    return string45;
                case -522:
                    String string46 = ResourceHelper.getString(R.string.err_def_guild_group_delete_member_self);
                    return string46;
                case -521:
                    String string47 = ResourceHelper.getString(R.string.err_def_guild_add_game_exist);
                    return string47;
                case -520:
                    String string48 = ResourceHelper.getString(R.string.err_def_guild_group_user_is_owner);
                    return string48;
                case -519:
                    String string49 = ResourceHelper.getString(R.string.err_def_guild_group_apply_have_reviewed);
                    return string49;
                case -518:
                    String string50 = ResourceHelper.getString(R.string.err_def_guild_group_apply_not_exist);
                    return string50;
                case -517:
                    String string51 = ResourceHelper.getString(R.string.err_def_guild_group_apply_exist);
                    return string51;
                case -516:
                    String string52 = ResourceHelper.getString(R.string.err_def_guild_group_cannot_join);
                    return string52;
                case -515:
                    String string53 = ResourceHelper.getString(R.string.err_def_guild_guild_owner_cannot_quit);
                    return string53;
                case -514:
                    String string54 = ResourceHelper.getString(R.string.err_def_guild_group_owner_cannot_quit);
                    return string54;
                case -513:
                    String string55 = ResourceHelper.getString(R.string.err_def_guild_group_not_exist);
                    return string55;
                case -512:
                    String string56 = ResourceHelper.getString(R.string.err_def_guild_group_member_exist);
                    return string56;
                case -511:
                    String string57 = ResourceHelper.getString(R.string.err_def_guild_group_member_not_exist);
                    return string57;
                case -510:
                    String string58 = ResourceHelper.getString(R.string.err_def_guild_apply_not_exist);
                    return string58;
                case -509:
                    String string59 = ResourceHelper.getString(R.string.err_def_guild_member_not_exist);
                    return string59;
                case -508:
                    String string60 = ResourceHelper.getString(R.string.err_def_guild_apply_have_confirmed);
                    return string60;
                case -507:
                    String string61 = ResourceHelper.getString(R.string.err_def_guild_apply_have_reviewed);
                    return string61;
                case -506:
                    String string62 = ResourceHelper.getString(R.string.err_def_guild_apply_exist);
                    return string62;
                case -505:
                    String string63 = ResourceHelper.getString(R.string.err_def_guild_no_permission);
                    return string63;
                case -504:
                    String string64 = ResourceHelper.getString(R.string.err_def_guild_user_in_guild);
                    return string64;
                case -503:
                    String string65 = ResourceHelper.getString(R.string.err_def_guild_short_id_exist);
                    return string65;
                case -502:
                    String string66 = ResourceHelper.getString(R.string.err_def_guild_short_id_set);
                    return string66;
                case -501:
                    String string67 = ResourceHelper.getString(R.string.err_def_guild_not_exist);
                    return string67;
                case -500:
                    String string68 = ResourceHelper.getString(R.string.err_def_guild_name_exist);
                    return string68;
                // -407 to -401 are friend codes, contiguous, one resource each.
                case -407:
                    String string69 = ResourceHelper.getString(R.string.err_def_friend_update_remark_failed);
                    return string69;
                case -406:
                    String string70 = ResourceHelper.getString(R.string.err_def_friend_cannot_add_yourself);
                    return string70;
                case -405:
                    String string71 = ResourceHelper.getString(R.string.err_def_friend_del_not_supported);
                    return string71;
                case -404:
                    String string72 = ResourceHelper.getString(R.string.err_def_friend_verify_msg_exceed);
                    return string72;
                case -403:
                    String string73 = ResourceHelper.getString(R.string.err_def_friend_verify_friend_failed);
                    return string73;
                case -402:
                    String string74 = ResourceHelper.getString(R.string.err_def_friend_target_not_friend);
                    return string74;
                case -401:
                    String string75 = ResourceHelper.getString(R.string.err_def_friend_already_friend);
                    return string75;
                // -215 to -201 are IM codes; the related attachment codes -100202 and -100201 are
                // matched later, in the third nested switch.
                case -215:
                    String string76 = ResourceHelper.getString(R.string.err_def_im_build_sys_msg_err);
                    return string76;
                case -214:
                    String string77 = ResourceHelper.getString(R.string.err_def_im_all_mute);
                    return string77;
                case -213:
                    String string78 = ResourceHelper.getString(R.string.err_def_im_mute);
                    return string78;
                case -212:
                    String string79 = ResourceHelper.getString(R.string.err_def_im_param_err);
                    return string79;
                case -211:
                    String string80 = ResourceHelper.getString(R.string.err_def_im_update_group_msg_failed);
                    return string80;
                case -210:
                    String string81 = ResourceHelper.getString(R.string.err_def_im_not_group_member);
                    return string81;
                case -209:
                    String string82 = ResourceHelper.getString(R.string.err_def_im_attachment_gen_thumb_failed);
                    return string82;
                case -208:
                    String string83 = ResourceHelper.getString(R.string.err_def_im_attachment_invalid_upload_already);
                    return string83;
                case -207:
                    String string84 = ResourceHelper.getString(R.string.err_def_im_attachment_invalid);
                    return string84;
                case -206:
                    String string85 = ResourceHelper.getString(R.string.err_def_im_download_attachment_exceed);
                    return string85;
                case -205:
                    String string86 = ResourceHelper.getString(R.string.err_def_im_download_attachment_svr_failed);
                    return string86;
                case -204:
                    String string87 = ResourceHelper.getString(R.string.err_def_im_upload_attachment_svr_failed);
                    return string87;
                case -203:
                    String string88 = ResourceHelper.getString(R.string.err_def_im_timeline_svr_failed);
                    return string88;
                case -202:
                    String string89 = ResourceHelper.getString(R.string.err_def_im_target_not_friend);
                    return string89;
                case -201:
                    String string90 = ResourceHelper.getString(R.string.err_def_im_target_not_exist);
                    return string90;
                // -159 and -157 stand alone; -158 and -160 match nothing and reach the fallback.
                case -159:
                    String string91 = ResourceHelper.getString(R.string.err_def_device_unusual);
                    return string91;
                case -157:
                    String string92 = ResourceHelper.getString(R.string.err_def_no_login_bind_phone);
                    return string92;
                // -115 to -101 are account codes, one resource each with no gaps.
                case -115:
                    String string93 = ResourceHelper.getString(R.string.err_def_account_exist);
                    return string93;
                case -114:
                    String string94 = ResourceHelper.getString(R.string.err_def_account_verify_too_freq);
                    return string94;
                case -113:
                    String string95 = ResourceHelper.getString(R.string.err_def_account_has_no_guild);
                    return string95;
                case -112:
                    String string96 = ResourceHelper.getString(R.string.err_def_account_permission_denied);
                    return string96;
                case -111:
                    String string97 = ResourceHelper.getString(R.string.err_def_account_username_format_wrong);
                    return string97;
                case -110:
                    String string98 = ResourceHelper.getString(R.string.err_def_account_phone_format_wrong);
                    return string98;
                case -109:
                    String string99 = ResourceHelper.getString(R.string.err_def_account_password_same);
                    return string99;
                case -108:
                    String string100 = ResourceHelper.getString(R.string.err_def_account_verify_code_wrong);
                    return string100;
                case -107:
                    String string101 = ResourceHelper.getString(R.string.err_def_account_no_head_image);
                    return string101;
                case -106:
                    String string102 = ResourceHelper.getString(R.string.err_def_account_completed);
                    return string102;
                case -105:
                    String string103 = ResourceHelper.getString(R.string.err_def_account_alias_modified);
                    return string103;
                case -104:
                    String string104 = ResourceHelper.getString(R.string.err_def_account_password_wrong);
                    return string104;
                case -103:
                    String string105 = ResourceHelper.getString(R.string.err_def_account_not_exist);
                    return string105;
                case -102:
                    String string106 = ResourceHelper.getString(R.string.err_def_account_username_exist);
                    return string106;
                case -101:
                    String string107 = ResourceHelper.getString(R.string.err_def_account_phone_exist);
                    return string107;
                // -14 is the only small code in this switch; values such as -1, -3 or -13 match no
                // branch anywhere and reach the fallback.
                case -14:
                    String string108 = ResourceHelper.getString(R.string.err_def_traffic_frequently);
                    return string108;
                case -2:
                    break;
                default:
                    // Codes missing from the main switch are tried against these smaller switches
                    // in turn, each default opening the next. No code appears in two switches, so
                    // the order of the chain only sets how far a code travels before it matches.
                    switch (errCode) {
                        case -100701:
                            String string109 = ResourceHelper.getString(R.string.err_def_game_circle_send_topic_upload_img_failed);
                            return string109;
                        case -100700:
                            String string110 = ResourceHelper.getString(R.string.err_def_game_circle_send_topic_compress_img_failed);
                            return string110;
                        default:
                            // -100601 and -100600 are game download codes, tried only after the
                            // -100701/-100700 pair fails to match.
                            switch (errCode) {
                                case -100601:
                                    String string111 = ResourceHelper.getString(R.string.err_def_game_download_error);
                                    return string111;
                                case -100600:
                                    String string112 = ResourceHelper.getString(R.string.err_def_game_no_local_package);
                                    return string112;
                                default:
                                    // -100202 and -100201 cover attachment download and upload
                                    // failures.
                                    switch (errCode) {
                                        case -100202:
                                            String string113 = ResourceHelper.getString(R.string.err_def_im_download_attachment_failed);
                                            return string113;
                                        case -100201:
                                            String string114 = ResourceHelper.getString(R.string.err_def_im_upload_attachment_failed);
                                            return string114;
                                        default:
                                            // -100011 down to -100003 are contiguous; -100002 is
                                            // mapped nowhere, so it falls through to the fallback.
                                            switch (errCode) {
                                                case -100011:
                                                    String string115 = ResourceHelper.getString(R.string.err_def_image_decode_error);
                                                    return string115;
                                                case -100010:
                                                    String string116 = ResourceHelper.getString(R.string.err_def_waiting_response);
                                                    return string116;
                                                case -100009:
                                                    String string117 = ResourceHelper.getString(R.string.err_def_file_not_found);
                                                    return string117;
                                                case -100008:
                                                    String string118 = ResourceHelper.getString(R.string.err_def_not_login);
                                                    return string118;
                                                case -100007:
                                                    String string119 = ResourceHelper.getString(R.string.err_def_netservice);
                                                    return string119;
                                                case -100006:
                                                    String string120 = ResourceHelper.getString(R.string.err_def_db_error);
                                                    return string120;
                                                case -100005:
                                                    String string121 = ResourceHelper.getString(R.string.err_def_network);
                                                    return string121;
                                                case -100004:
                                                    String string122 = ResourceHelper.getString(R.string.err_def_param);
                                                    return string122;
                                                case -100003:
                                                    String string123 = ResourceHelper.getString(R.string.err_def_pb_parse);
                                                    return string123;
                                                default:
                                                    // -2149 to -2145 are the convene codes, one resource
                                                    // each.
                                                    switch (errCode) {
                                                        case -2149:
                                                            String string124 = ResourceHelper.getString(R.string.err_def_no_user_channel_convene);
                                                            return string124;
                                                        case -2148:
                                                            String string125 = ResourceHelper.getString(R.string.err_def_convene_member_confirm_status);
                                                            return string125;
                                                        case -2147:
                                                            String string126 = ResourceHelper.getString(R.string.err_def_not_convene);
                                                            return string126;
                                                        case -2146:
                                                            String string127 = ResourceHelper.getString(R.string.err_def_convening);
                                                            return string127;
                                                        case -2145:
                                                            String string128 = ResourceHelper.getString(R.string.err_def_convene_cd_lmt);
                                                            return string128;
                                                        default:
                                                            // -1015 to -1013 here and -1011 to -1009 in the next
                                                            // switch form the circle block; -1012 lies between
                                                            // them and matches neither. Example:
                                                            // resolveErrorMessage(-1012, "busy") returns "busy",
                                                            // while resolveErrorMessage(-1012, null) returns the
                                                            // unknown-error text built with -1012.
                                                            switch (errCode) {
                                                                case -1015:
                                                                    String string129 = ResourceHelper.getString(R.string.err_def_circle_post_similar_topic);
                                                                    return string129;
                                                                case -1014:
                                                                    String string130 = ResourceHelper.getString(R.string.err_def_circle_post_comment_coolingdown);
                                                                    return string130;
                                                                case -1013:
                                                                    String string131 = ResourceHelper.getString(R.string.err_def_circle_post_topic_coolingdown);
                                                                    return string131;
                                                                default:
                                                                    switch (errCode) {
                                                                        case -1011:
                                                                            String string132 = ResourceHelper.getString(R.string.err_def_circle_comment_sensitive);
                                                                            return string132;
                                                                        case -1010:
                                                                            String string133 = ResourceHelper.getString(R.string.err_def_circle_topic_content_sensitive);
                                                                            return string133;
                                                                        case -1009:
                                                                            String string134 = ResourceHelper.getString(R.string.err_def_circle_topic_title_sensitive);
                                                                            return string134;
                                                                        default:
                                                                            // -918 to -912 complete the giftpkg codes started at
                                                                            // -910 to -900 in the main switch.
                                                                            switch (errCode) {
                                                                                case -918:
                                                                                    String string135 = ResourceHelper.getString(R.string.err_def_giftpkg_pkg_not_used);
                                                                                    return string135;
                                                                                case -917:
                                                                                    String string136 = ResourceHelper.getString(R.string.err_def_giftpkg_not_guild_owner);
                                                                                    return string136;
                                                                                case -916:
                                                                                    String string137 = ResourceHelper.getString(R.string.err_def_giftpkg_already_taken_red_pkg);
                                                                                    return string137;
                                                                                case -915:
                                                                                    String string138 = ResourceHelper.getString(R.string.err_def_giftpkg_red_pkg_guild_err);
                                                                                    return string138;
                                                                                case -914:
                                                                                    String string139 = ResourceHelper.getString(R.string.err_def_giftpkg_red_pkg_target_err);
                                                                                    return string139;
                                                                                case -913:
                                                                                    String string140 = ResourceHelper.getString(R.string.err_def_giftpkg_red_pkg_not_found);
                                                                                    return string140;
                                                                                case -912:
                                                                                    String string141 = ResourceHelper.getString(R.string.err_def_giftpkg_apply_has_no_this_game);
                                                                                    return string141;
                                                                                default:
                                                                                    // 未知错误码：沿用原 message，为空时展示带错误码的提示
                                                                                    if (message == null || message.length() == 0) {
                                                                                        // The code is passed as an extra argument to the
                                                                                        // lookup so the unknown-error text can include it;
                                                                                        // this is the only lookup in the method that takes
                                                                                        // an argument.
                                                                                        message = ResourceHelper.getString(R.string.err_def_unknown_error, errCode);
                                                                                    }
                                                                                    // This is the only path where caller text reaches
                                                                                    // the result: a non-empty message is returned
                                                                                    // unchanged, and only for codes no branch matched.
                                                                                    return message;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
            }
        }
        // Reached only for errCode -2, since every other path returns inside the switches above.
        String string142 = ResourceHelper.getString(R.string.err_def_sys);
        return string142;
    }

    /**
     * Entry with no caller message: it passes mask 2 so the message is blanked. Known codes still
     * give their mapped text, -2 gives the generic system text, and an unmatched code such as -701
     * gives the unknown-error text containing that code.
     */
    @NotNull
    public final String getErrorMessage(int errCode) {
        return getErrorMessageWithDefaults(this, errCode, null, 2, null);
    }
}
