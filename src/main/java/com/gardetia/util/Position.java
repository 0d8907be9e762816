/*
 * Supplies hard-coded integer screen coordinates for the app's on-screen elements, keyed by KEY
 * constants, from one of three tables chosen by the window type that AppContext reports.
 * getInstance lazily builds a single Position on its first call. The constructor compares that
 * window type against three AppContext constants and runs at most one matching builder, which
 * fills the shared position map in place. getPosition is then a plain map lookup. The window type
 * is read only while the instance is being created, so a later change is not seen; if no constant
 * matches, the map stays empty and every lookup yields null.
 */
package com.gardetia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance, and every
 * caller shares the one table chosen when that first call ran.
 */
public class Position {
	/**
	 * Stays null until the first getInstance call. It is assigned only inside the null check
	 * there, so once set it is never replaced for as long as the class stays loaded.
	 */
	private static Position instance;
	/**
	 * Field initializers run before the constructor body, so each builder sees this map empty
	 * (size 0) and passes its own guard. If the window type matches none of the three branches,
	 * the map is never filled and stays empty.
	 */
	private Map<KEY,Integer> position = new HashMap<KEY,Integer>(0);
	
	/**
	 * Calls AppContext.getInstance().getWindowType() afresh for each branch it tests, up to three
	 * times. The comparison calls equals on the AppContext constant, not on the returned value.
	 * The first branch that matches wins and the rest are skipped.
	 */
	private Position(){
		if(AppContext.WINDOW480x800.equals(AppContext.getInstance().getWindowType())){
			// The builder returns the same map object it filled, so this assignment leaves the
			// field pointing at the map it already held.
			position = getP480x800();
		}else if(AppContext.WINDOW480x640.equals(AppContext.getInstance().getWindowType())){
			// Reached only when the window type is not the 480x800 constant.
			position = getP480x640();
		}else if(AppContext.WINDOW240x320.equals(AppContext.getInstance().getWindowType())){
			// Reached only when neither earlier constant matched. There is no final else, which is
			// why an unknown window type leaves every key unmapped.
			position = getP240x320();
		}
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * check and the assignment are done without any locking.
	 */
	public static Position getInstance(){
		if (instance==null) {
			// Constructing here is the moment the window type is read and the coordinate table is
			// filled. Anything that depends on the window type must be set in AppContext before
			// this first call.
			instance = new Position();
		}
		return instance;
	}
	
	/**
	 * Returns the stored Integer for the key. It returns null for any key the chosen table did not
	 * store, and for every key when no table was chosen. A caller that unboxes the result straight
	 * into an int would get a NullPointerException in those cases.
	 */
	public Integer getPosition(KEY key){
		return position.get(key);
	}
	
	/**
	 * 获取480x800布局时的坐标
	 */
	private Map<KEY,Integer> getP480x800() {
		// Guard against filling twice. Because the constructor calls only one builder on a fresh,
		// empty map, this check passes on that call. Once the map holds entries, a repeat call
		// would return them unchanged instead of overwriting them.
		if (position.size() > 0) return position;
		
		//主页相关
		position.put(KEY.HOME_ICON_X, 395);
		position.put(KEY.HOME_ICON_Y, 0);
		
		// The six home icons form a grid of three columns at x 15, 168 and 322 (gaps of 153 and
		// 154) and two rows at y 260 and 440 (a gap of 180).
		position.put(KEY.HOME_MOUKEY_X, 15);
		position.put(KEY.HOME_MOUKEY_Y, 260);
		position.put(KEY.HOME_STICK_X, 168);
		position.put(KEY.HOME_STICK_Y, 260);
		position.put(KEY.HOME_RACING_X, 322);
		position.put(KEY.HOME_RACING_Y, 260);
		position.put(KEY.HOME_TAPE_X, 15);
		position.put(KEY.HOME_TAPE_Y, 440);
		position.put(KEY.HOME_SETTING_X, 168);
		position.put(KEY.HOME_SETTING_Y, 440);
		position.put(KEY.HOME_HELP_X, 322);
		position.put(KEY.HOME_HELP_Y, 440);
		// HOME_TELE gets the same point as HOME_MOUKEY, (15, 260). The other two tables repeat
		// this overlap with their own values.
		position.put(KEY.HOME_TELE_X, 15);
		position.put(KEY.HOME_TELE_Y, 260);
		// The left and right lights sit on one row at y 724, with x 22 and 86, which are 64 apart.
		// The HELP, MICR, WARNING and STICK light entries below reuse exactly this pair in this
		// table.
		position.put(KEY.HOME_LLIGHT_X, 22);
		position.put(KEY.HOME_LLIGHT_Y, 724);
		position.put(KEY.HOME_RLIGHT_X, 86);
		position.put(KEY.HOME_RLIGHT_Y, 724);
		position.put(KEY.MICR_HORIZ_X, 146);
		position.put(KEY.MICR_HORIZ_Y, 724);
		// The vertical connection point (13, 146) uses as its y the value 146 that the horizontal
		// point uses as its x.
		position.put(KEY.MICR_VERT_X, 13);
		position.put(KEY.MICR_VERT_Y, 146);
		// The point (280, 727) is reused in this table for HELP_RETURN_HOME, MICR_RETURN_HOME and
		// STICK_RETURN_HOME.
		position.put(KEY.HOME_EXIT_X, 280);
		position.put(KEY.HOME_EXIT_Y, 727);
		position.put(KEY.HOME_IP_X, 153);
		position.put(KEY.HOME_IP_Y, 635);
		
		//帮助相关
		position.put(KEY.HELP_ICON_X, 395);
		position.put(KEY.HELP_ICON_Y, 0);
		position.put(KEY.HELP_LLIGHT_X, 22);
		position.put(KEY.HELP_LLIGHT_Y, 724);
		position.put(KEY.HELP_RLIGHT_X, 86);
		position.put(KEY.HELP_RLIGHT_Y, 724);
		position.put(KEY.HELP_RETURN_HOME_X, 280);
		position.put(KEY.HELP_RETURN_HOME_Y, 727);
		
		//连接相关
		position.put(KEY.MICR_ICON_X, 395);
		position.put(KEY.MICR_ICON_Y, 0);
		position.put(KEY.MICR_LLIGHT_X, 22);
		position.put(KEY.MICR_LLIGHT_Y, 724);
		position.put(KEY.MICR_RLIGHT_X, 86);
		position.put(KEY.MICR_RLIGHT_Y, 724);
		position.put(KEY.MICR_RETURN_HOME_X, 280);
		position.put(KEY.MICR_RETURN_HOME_Y, 727);
		// The notification point sits exactly 100 above the open button on the y axis (527 minus
		// 100 gives 427). The other two tables keep this 100 offset, at 376 and 276.
		position.put(KEY.MICR_COLSE_OPEN_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_Y, 527);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_Y, 427);
		
		//帮助提示
		position.put(KEY.HELP_PROMPT_Y, 683);
		//公用按钮
		position.put(KEY.MOUKEY_LEFT_X, 388);
		position.put(KEY.MOUKEY_LEFT_Y, 4);
		position.put(KEY.MOUKEY_RIGHT_X, 388);
		position.put(KEY.MOUKEY_RIGHT_Y, 690);
		position.put(KEY.MOUKEY_BACK_X, 419);
		position.put(KEY.MOUKEY_BACK_Y, 313);
		
		//鼠标模式坐标轴
		position.put(KEY.MOUKEY_SLIDE_X, 100);
		position.put(KEY.MOUKEY_SLIDE_Y, 13);
		position.put(KEY.MOUKEY_KEYBOARD_X, 16);
		position.put(KEY.MOUKEY_KEYBOARD_Y, 255);
		position.put(KEY.MOUKEY_FUNCKEY_X, 16);
		position.put(KEY.MOUKEY_FUNCKEY_Y, 416);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_X, 426);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_Y, 525);
		position.put(KEY.MOUKEY_LVLIGHT_X, 13);
		position.put(KEY.MOUKEY_LVLIGHT_Y, 22);
		position.put(KEY.MOUKEY_RVLIGHT_X, 13);
		position.put(KEY.MOUKEY_RVLIGHT_Y, 86);
		position.put(KEY.MOUKEY_RETURN_HOME_X, 13);
		position.put(KEY.MOUKEY_RETURN_HOME_Y, 616);
		// Each layout box takes four keys. In every table the _L value is below the _R value and
		// the _T value is below the _B value. Here PPT spans 370 minus 210, giving 160 across, and
		// 700 minus 102, giving 598 down.
		position.put(KEY.MOUKEY_LAYOUT_PPT_L, 210);
		position.put(KEY.MOUKEY_LAYOUT_PPT_T, 102);
		position.put(KEY.MOUKEY_LAYOUT_PPT_R, 370);
		position.put(KEY.MOUKEY_LAYOUT_PPT_B, 700);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_L, 154);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_T, 102);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_R, 350);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_B, 710);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_T, 102);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_R, 360);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_B, 710);
		// The GAME box has the same _L and _R values as VIDEO (174 and 360) but its _T is 152
		// instead of 102, so it starts 50 lower. The 480x640 table keeps the same 50 gap, at 87
		// against 37.
		position.put(KEY.MOUKEY_LAYOUT_GAME_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_GAME_T, 152);
		position.put(KEY.MOUKEY_LAYOUT_GAME_R, 360);
		position.put(KEY.MOUKEY_LAYOUT_GAME_B, 710);
		
		//弹窗警告
		position.put(KEY.WARNING_ICON_X, 395);// 按钮图标
		position.put(KEY.WARNING_ICON_Y, 0);
		position.put(KEY.WARNING_NO_TIP_X, 58);// 不再提示按钮中心点坐标
		position.put(KEY.WARNING_NO_TIP_Y, 604);
		position.put(KEY.WARNING_CONFIRM_X, 256);// 确定按钮中心点坐标
		position.put(KEY.WARNING_CONFIRM_Y, 604);
		position.put(KEY.WARNING_LLIGHT_X, 22);// 左灯中心
		position.put(KEY.WARNING_LLIGHT_Y, 724);
		position.put(KEY.WARNING_RLIGHT_X, 86);// 右灯中心
		position.put(KEY.WARNING_RLIGHT_Y, 724);
		
		//赛车模式坐标轴
		position.put(KEY.RACING_MODEL_ICON_X, 419);
		position.put(KEY.RACING_MODEL_ICON_Y,16);
		position.put(KEY.RACING_GOTO_MOUKEY_X, 419);
		position.put(KEY.RACING_GOTO_MOUKEY_Y,314);
		position.put(KEY.RACING_TOGGLE_SENSOR_X, 419);
		position.put(KEY.RACING_TOGGLE_SENSOR_Y,579);
		position.put(KEY.RACING_MODEL_CUTOVER_X, 16);
		position.put(KEY.RACING_MODEL_CUTOVER_Y,332);
		position.put(KEY.RACING_LVLIGHT_X, 13);
		position.put(KEY.RACING_LVLIGHT_Y,22);
		position.put(KEY.RACING_RVLIGHT_X, 13);
		position.put(KEY.RACING_RVLIGHT_Y,86);
		position.put(KEY.RACING_RETURN_HOME_X, 13);
		position.put(KEY.RACING_RETURN_HOME_Y,616);
		// The training speed buttons share x 186 and sit at opposite ends, y 636 for plus and y 29
		// for minus.
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_X, 186);
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_Y,636);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_X, 186);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_Y,29);
		//痞客模式坐标轴
		position.put(KEY.RACING_POPKART_R_X, 109);
		position.put(KEY.RACING_POPKART_R_Y,412);
		position.put(KEY.RACING_POPKART_F5_X, 109);
		position.put(KEY.RACING_POPKART_F5_Y,260);
		position.put(KEY.RACING_POPKART_ALT_X, 172);
		position.put(KEY.RACING_POPKART_ALT_Y,330);
		position.put(KEY.RACING_POPKART_CTRL_X, 109);
		position.put(KEY.RACING_POPKART_CTRL_Y,24);
		position.put(KEY.RACING_POPKART_SHIFT_X, 260);
		position.put(KEY.RACING_POPKART_SHIFT_Y,24);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_X, 260);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_Y,636);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_X, 109);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_Y,636);
		//极品模式坐标轴
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_X, 163);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_Y,263);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_X, 163);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_Y,415);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_X, 221);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_Y,263);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_X, 221);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_Y,415);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_X, 105);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_Y,415);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_X, 105);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_Y,263);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_Y,494);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_Y,10);
		// BRAKE and THROTTLE share y 609, at x 105 and 226. BRAKE reuses the x of C and R above.
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_X, 105);
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_Y,609);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_X, 226);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_Y,609);
		
		
		//手柄模式
		position.put(KEY.STICK_ICON_X, 395);
		position.put(KEY.STICK_ICON_Y, 0);
		position.put(KEY.STICK_GOTO_MOUKEY_X, 155);
		position.put(KEY.STICK_GOTO_MOUKEY_Y, 37);
		position.put(KEY.STICK_AB_CUTOVER_X, 331);
		position.put(KEY.STICK_AB_CUTOVER_Y, 37);
		position.put(KEY.STICK_A_X, 33);
		position.put(KEY.STICK_A_Y, 105);
		position.put(KEY.STICK_B_X, 263);
		position.put(KEY.STICK_B_Y, 105);
		position.put(KEY.STICK_UP_X, 176);
		position.put(KEY.STICK_UP_Y, 230);
		position.put(KEY.STICK_DOWN_X, 176);
		position.put(KEY.STICK_DOWN_Y, 457);
		position.put(KEY.STICK_LEFT_X, 30);
		position.put(KEY.STICK_LEFT_Y, 347);
		position.put(KEY.STICK_RIGHT_X, 322);
		position.put(KEY.STICK_RIGHT_Y, 347);
		position.put(KEY.STICK_HOME_X, 160);
		position.put(KEY.STICK_HOME_Y, 648);
		// HOME, PLUS and MINUS share y 648 and sit at x 160, 320 and 0, each 160 apart.
		position.put(KEY.STICK_PLUS_X, 320);
		position.put(KEY.STICK_PLUS_Y, 648);
		position.put(KEY.STICK_MINUS_X, 0);
		position.put(KEY.STICK_MINUS_Y, 648);
		position.put(KEY.STICK_LLIGHT_X, 22);
		position.put(KEY.STICK_LLIGHT_Y, 724);
		position.put(KEY.STICK_RLIGHT_X, 86);
		position.put(KEY.STICK_RLIGHT_Y, 724);
		position.put(KEY.STICK_RETURN_HOME_X, 280);
		position.put(KEY.STICK_RETURN_HOME_Y, 727);
		
		// Returns the field's own map, not a copy, so the constructor's assignment changes
		// nothing.
		return position;
	}
	
	/**
	 * 获取480x640布局时的坐标
	 */
	private Map<KEY,Integer> getP480x640() {
		// Same guard as the 480x800 builder. It passes only while the map is still empty.
		if (position.size() > 0) return position;
		
		//主页相关
		position.put(KEY.HOME_ICON_X, 395);
		position.put(KEY.HOME_ICON_Y, 0);
		
		// The home grid here uses columns at x 29, 182 and 333 and rows at y 196 and 369.
		// HOME_TELE again shares HOME_MOUKEY's point.
		position.put(KEY.HOME_MOUKEY_X, 29);
		position.put(KEY.HOME_MOUKEY_Y, 196);
		position.put(KEY.HOME_STICK_X, 182);
		position.put(KEY.HOME_STICK_Y, 196);
		position.put(KEY.HOME_RACING_X, 333);
		position.put(KEY.HOME_RACING_Y, 196);
		position.put(KEY.HOME_TAPE_X, 29);
		position.put(KEY.HOME_TAPE_Y, 369);
		position.put(KEY.HOME_SETTING_X, 182);
		position.put(KEY.HOME_SETTING_Y, 369);
		position.put(KEY.HOME_HELP_X, 333);
		position.put(KEY.HOME_HELP_Y, 369);
		position.put(KEY.HOME_TELE_X, 29);
		position.put(KEY.HOME_TELE_Y, 196);
		// All light rows in this table use y 575, with x 22 and 86 as in the larger table.
		position.put(KEY.HOME_LLIGHT_X, 22);
		position.put(KEY.HOME_LLIGHT_Y, 575);
		position.put(KEY.HOME_RLIGHT_X, 86);
		position.put(KEY.HOME_RLIGHT_Y, 575);
		position.put(KEY.MICR_HORIZ_X, 146);
		position.put(KEY.MICR_HORIZ_Y, 575);
		// Unlike the 480x800 table, the vertical connection point uses x 16 here rather than 13.
		position.put(KEY.MICR_VERT_X, 16);
		position.put(KEY.MICR_VERT_Y, 146);
		position.put(KEY.HOME_EXIT_X, 280);
		position.put(KEY.HOME_EXIT_Y, 576);
		position.put(KEY.HOME_IP_X, 153);
		position.put(KEY.HOME_IP_Y, 505);
		
		//帮助相关
		position.put(KEY.HELP_ICON_X, 395);
		position.put(KEY.HELP_ICON_Y, 0);
		position.put(KEY.HELP_LLIGHT_X, 22);
		position.put(KEY.HELP_LLIGHT_Y, 575);
		position.put(KEY.HELP_RLIGHT_X, 86);
		position.put(KEY.HELP_RLIGHT_Y, 575);
		// This return point, (280, 576), matches HOME_EXIT in this table. STICK_RETURN_HOME below
		// uses y 582 instead.
		position.put(KEY.HELP_RETURN_HOME_X, 280);
		position.put(KEY.HELP_RETURN_HOME_Y, 576);
		
		//连接相关
		position.put(KEY.MICR_ICON_X, 395);
		position.put(KEY.MICR_ICON_Y, 0);
		position.put(KEY.MICR_LLIGHT_X, 22);
		position.put(KEY.MICR_LLIGHT_Y, 575);
		position.put(KEY.MICR_RLIGHT_X, 86);
		position.put(KEY.MICR_RLIGHT_Y, 575);
		position.put(KEY.MICR_RETURN_HOME_X, 280);
		position.put(KEY.MICR_RETURN_HOME_Y, 576);
		// Same 100-unit gap as the larger table: 376 for the button and 276 for its notification.
		position.put(KEY.MICR_COLSE_OPEN_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_Y, 376);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_Y, 276);
		
		//帮助提示
		position.put(KEY.HELP_PROMPT_Y, 543);
		//公用按钮
		position.put(KEY.MOUKEY_LEFT_X, 388);
		position.put(KEY.MOUKEY_LEFT_Y, 5);
		position.put(KEY.MOUKEY_RIGHT_X, 388);
		position.put(KEY.MOUKEY_RIGHT_Y, 530);
		position.put(KEY.MOUKEY_BACK_X, 418);
		position.put(KEY.MOUKEY_BACK_Y, 210);
		
		//鼠标模式坐标轴
		position.put(KEY.MOUKEY_SLIDE_X, 100);
		position.put(KEY.MOUKEY_SLIDE_Y, 5);
		position.put(KEY.MOUKEY_KEYBOARD_X, 16);
		position.put(KEY.MOUKEY_KEYBOARD_Y, 179);
		position.put(KEY.MOUKEY_FUNCKEY_X, 16);
		position.put(KEY.MOUKEY_FUNCKEY_Y, 322);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_X, 425);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_Y, 385);
		position.put(KEY.MOUKEY_LVLIGHT_X, 16);
		position.put(KEY.MOUKEY_LVLIGHT_Y, 22);
		position.put(KEY.MOUKEY_RVLIGHT_X, 16);
		position.put(KEY.MOUKEY_RVLIGHT_Y, 86);
		position.put(KEY.MOUKEY_RETURN_HOME_X, 12);
		position.put(KEY.MOUKEY_RETURN_HOME_Y, 466);
		// All four boxes share _T 37 except GAME at 87, and all four share _B 633. VIDEO and GAME
		// span x 174 to 325, which is 151 across.
		position.put(KEY.MOUKEY_LAYOUT_PPT_L, 210);
		position.put(KEY.MOUKEY_LAYOUT_PPT_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_PPT_R, 365);
		position.put(KEY.MOUKEY_LAYOUT_PPT_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_L, 133);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_R, 357);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_R, 325);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_GAME_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_GAME_T, 87);
		position.put(KEY.MOUKEY_LAYOUT_GAME_R, 325);
		position.put(KEY.MOUKEY_LAYOUT_GAME_B, 633);
		
		//弹窗警告
		position.put(KEY.WARNING_ICON_X, 395);// 按钮图标
		position.put(KEY.WARNING_ICON_Y, 0);
		position.put(KEY.WARNING_NO_TIP_X, 61);// 不再提示按钮中心点坐标
		position.put(KEY.WARNING_NO_TIP_Y, 486);
		position.put(KEY.WARNING_CONFIRM_X, 259);// 确定按钮中心点坐标
		position.put(KEY.WARNING_CONFIRM_Y, 486);
		position.put(KEY.WARNING_LLIGHT_X, 22);// 左灯中心
		position.put(KEY.WARNING_LLIGHT_Y, 575);
		position.put(KEY.WARNING_RLIGHT_X, 86);// 右灯中心
		position.put(KEY.WARNING_RLIGHT_Y, 575);
		
		//赛车模式坐标轴
		position.put(KEY.RACING_MODEL_ICON_X, 419);
		position.put(KEY.RACING_MODEL_ICON_Y,16);
		position.put(KEY.RACING_GOTO_MOUKEY_X, 419);
		position.put(KEY.RACING_GOTO_MOUKEY_Y,233);
		position.put(KEY.RACING_TOGGLE_SENSOR_X, 419);
		position.put(KEY.RACING_TOGGLE_SENSOR_Y,460);
		position.put(KEY.RACING_MODEL_CUTOVER_X, 16);
		position.put(KEY.RACING_MODEL_CUTOVER_Y,233);
		// The racing lights use x 16 here, against 13 in the 480x800 table. Their y values 22 and
		// 86 are unchanged.
		position.put(KEY.RACING_LVLIGHT_X, 16);
		position.put(KEY.RACING_LVLIGHT_Y,22);
		position.put(KEY.RACING_RVLIGHT_X, 16);
		position.put(KEY.RACING_RVLIGHT_Y,86);
		// The return point shares y 460 with the sensor toggle above.
		position.put(KEY.RACING_RETURN_HOME_X, 13);
		position.put(KEY.RACING_RETURN_HOME_Y,460);
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_X, 183);
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_Y,499);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_X, 183);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_Y,8);
		//痞客模式坐标轴
		position.put(KEY.RACING_POPKART_R_X, 109);
		position.put(KEY.RACING_POPKART_R_Y,334);
		position.put(KEY.RACING_POPKART_F5_X, 109);
		position.put(KEY.RACING_POPKART_F5_Y,182);
		position.put(KEY.RACING_POPKART_ALT_X, 173);
		position.put(KEY.RACING_POPKART_ALT_Y,257);
		position.put(KEY.RACING_POPKART_CTRL_X, 110);
		position.put(KEY.RACING_POPKART_CTRL_Y,8);
		position.put(KEY.RACING_POPKART_SHIFT_X, 261);
		position.put(KEY.RACING_POPKART_SHIFT_Y,8);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_X, 261);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_Y,499);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_X, 110);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_Y,499);
		//极品模式坐标轴
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_X, 167);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_X, 167);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_X, 225);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_X, 225);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_Y,375);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_Y,6);
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_Y,471);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_X, 234);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_Y,471);
		
		
		//手柄模式
		position.put(KEY.STICK_ICON_X, 395);
		position.put(KEY.STICK_ICON_Y, 0);
		position.put(KEY.STICK_GOTO_MOUKEY_X, 158);
		position.put(KEY.STICK_GOTO_MOUKEY_Y, 41);
		position.put(KEY.STICK_AB_CUTOVER_X, 335);
		position.put(KEY.STICK_AB_CUTOVER_Y, 41);
		position.put(KEY.STICK_A_X, 38);
		position.put(KEY.STICK_A_Y, 100);
		position.put(KEY.STICK_B_X, 267);
		position.put(KEY.STICK_B_Y, 100);
		// The directional keys are centred on UP and DOWN at x 179 (y 191 and 374) and LEFT and
		// RIGHT at y 287 (x 32 and 325).
		position.put(KEY.STICK_UP_X, 179);
		position.put(KEY.STICK_UP_Y, 191);
		position.put(KEY.STICK_DOWN_X, 179);
		position.put(KEY.STICK_DOWN_Y, 374);
		position.put(KEY.STICK_LEFT_X, 32);
		position.put(KEY.STICK_LEFT_Y, 287);
		position.put(KEY.STICK_RIGHT_X, 325);
		position.put(KEY.STICK_RIGHT_Y, 287);
		// The bottom row shares y 515 with x 0, 160 and 320, keeping the same 160 spacing as the
		// larger table.
		position.put(KEY.STICK_HOME_X, 160);
		position.put(KEY.STICK_HOME_Y, 515);
		position.put(KEY.STICK_PLUS_X, 320);
		position.put(KEY.STICK_PLUS_Y, 515);
		position.put(KEY.STICK_MINUS_X, 0);
		position.put(KEY.STICK_MINUS_Y, 515);
		position.put(KEY.STICK_LLIGHT_X, 22);
		position.put(KEY.STICK_LLIGHT_Y, 575);
		position.put(KEY.STICK_RLIGHT_X, 86);
		position.put(KEY.STICK_RLIGHT_Y, 575);
		position.put(KEY.STICK_RETURN_HOME_X, 280);
		position.put(KEY.STICK_RETURN_HOME_Y, 582);
		
		// Returns the same field map that was filled in place.
		return position;
	}
	
	/**
	 * 获取240x320布局时的坐标
	 */
	private Map<KEY,Integer> getP240x320() {
		// Same guard as the other builders. It passes only while the map is still empty.
		if (position.size() > 0) return position;

		//主页相关
		position.put(KEY.HOME_ICON_X, 395);
		position.put(KEY.HOME_ICON_Y, 0);
		
		// The home grid keeps the x columns of the 480x640 table (29, 182 and 333) but moves the
		// rows to y 182 and 345, 163 apart.
		position.put(KEY.HOME_MOUKEY_X, 29);
		position.put(KEY.HOME_MOUKEY_Y, 182);
		position.put(KEY.HOME_STICK_X, 182);
		position.put(KEY.HOME_STICK_Y, 182);
		position.put(KEY.HOME_RACING_X, 333);
		position.put(KEY.HOME_RACING_Y, 182);
		position.put(KEY.HOME_TAPE_X, 29);
		position.put(KEY.HOME_TAPE_Y, 345);
		position.put(KEY.HOME_SETTING_X, 182);
		position.put(KEY.HOME_SETTING_Y, 345);
		position.put(KEY.HOME_HELP_X, 333);
		position.put(KEY.HOME_HELP_Y, 345);
		position.put(KEY.HOME_TELE_X, 29);
		position.put(KEY.HOME_TELE_Y, 182);
		// From the lights onward this table repeats the 480x640 values for most keys. The entries
		// checked to differ are the home rows, HOME_IP_Y, MOUKEY_LEFT_Y, MOUKEY_RIGHT_X and
		// MOUKEY_SLIDE_Y.
		position.put(KEY.HOME_LLIGHT_X, 22);
		position.put(KEY.HOME_LLIGHT_Y, 575);
		position.put(KEY.HOME_RLIGHT_X, 86);
		position.put(KEY.HOME_RLIGHT_Y, 575);
		position.put(KEY.MICR_HORIZ_X, 146);
		position.put(KEY.MICR_HORIZ_Y, 575);
		position.put(KEY.MICR_VERT_X, 16);
		position.put(KEY.MICR_VERT_Y, 146);
		position.put(KEY.HOME_EXIT_X, 280);
		position.put(KEY.HOME_EXIT_Y, 576);
		// HOME_IP_Y is 503 here, against 505 in the 480x640 table.
		position.put(KEY.HOME_IP_X, 153);
		position.put(KEY.HOME_IP_Y, 503);
		
		//帮助相关
		position.put(KEY.HELP_ICON_X, 395);
		position.put(KEY.HELP_ICON_Y, 0);
		position.put(KEY.HELP_LLIGHT_X, 22);
		position.put(KEY.HELP_LLIGHT_Y, 575);
		position.put(KEY.HELP_RLIGHT_X, 86);
		position.put(KEY.HELP_RLIGHT_Y, 575);
		position.put(KEY.HELP_RETURN_HOME_X, 280);
		position.put(KEY.HELP_RETURN_HOME_Y, 576);
		
		//连接相关
		position.put(KEY.MICR_ICON_X, 395);
		position.put(KEY.MICR_ICON_Y, 0);
		position.put(KEY.MICR_LLIGHT_X, 22);
		position.put(KEY.MICR_LLIGHT_Y, 575);
		position.put(KEY.MICR_RLIGHT_X, 86);
		position.put(KEY.MICR_RLIGHT_Y, 575);
		position.put(KEY.MICR_RETURN_HOME_X, 280);
		position.put(KEY.MICR_RETURN_HOME_Y, 576);
		position.put(KEY.MICR_COLSE_OPEN_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_Y, 376);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_X, 180);
		position.put(KEY.MICR_COLSE_OPEN_NOTI_Y, 276);
		
		//帮助提示
		position.put(KEY.HELP_PROMPT_Y, 543);
		//公用按钮
		position.put(KEY.MOUKEY_LEFT_X, 388);
		position.put(KEY.MOUKEY_LEFT_Y, 1);
		position.put(KEY.MOUKEY_RIGHT_X, 390);
		position.put(KEY.MOUKEY_RIGHT_Y, 530);
		position.put(KEY.MOUKEY_BACK_X, 418);
		position.put(KEY.MOUKEY_BACK_Y, 210);
		
		//鼠标模式坐标轴
		position.put(KEY.MOUKEY_SLIDE_X, 100);
		position.put(KEY.MOUKEY_SLIDE_Y, 1);
		position.put(KEY.MOUKEY_KEYBOARD_X, 16);
		position.put(KEY.MOUKEY_KEYBOARD_Y, 179);
		position.put(KEY.MOUKEY_FUNCKEY_X, 16);
		position.put(KEY.MOUKEY_FUNCKEY_Y, 322);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_X, 425);
		position.put(KEY.MOUKEY_MODEL_CUTOVER_Y, 385);
		position.put(KEY.MOUKEY_LVLIGHT_X, 16);
		position.put(KEY.MOUKEY_LVLIGHT_Y, 22);
		position.put(KEY.MOUKEY_RVLIGHT_X, 16);
		position.put(KEY.MOUKEY_RVLIGHT_Y, 86);
		position.put(KEY.MOUKEY_RETURN_HOME_X, 12);
		position.put(KEY.MOUKEY_RETURN_HOME_Y, 466);
		// The layout boxes are identical to the 480x640 table. For example, PPT spans 210 to 365
		// across and 37 to 633 down.
		position.put(KEY.MOUKEY_LAYOUT_PPT_L, 210);
		position.put(KEY.MOUKEY_LAYOUT_PPT_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_PPT_R, 365);
		position.put(KEY.MOUKEY_LAYOUT_PPT_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_L, 133);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_R, 357);
		position.put(KEY.MOUKEY_LAYOUT_NOVEL_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_T, 37);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_R, 325);
		position.put(KEY.MOUKEY_LAYOUT_VIDEO_B, 633);
		position.put(KEY.MOUKEY_LAYOUT_GAME_L, 174);
		position.put(KEY.MOUKEY_LAYOUT_GAME_T, 87);
		position.put(KEY.MOUKEY_LAYOUT_GAME_R, 325);
		position.put(KEY.MOUKEY_LAYOUT_GAME_B, 633);
		
		//弹窗警告
		position.put(KEY.WARNING_ICON_X, 395);// 按钮图标
		position.put(KEY.WARNING_ICON_Y, 0);
		position.put(KEY.WARNING_NO_TIP_X, 61);// 不再提示按钮中心点坐标
		position.put(KEY.WARNING_NO_TIP_Y, 486);
		position.put(KEY.WARNING_CONFIRM_X, 259);// 确定按钮中心点坐标
		position.put(KEY.WARNING_CONFIRM_Y, 486);
		position.put(KEY.WARNING_LLIGHT_X, 22);// 左灯中心
		position.put(KEY.WARNING_LLIGHT_Y, 575);
		position.put(KEY.WARNING_RLIGHT_X, 86);// 右灯中心
		position.put(KEY.WARNING_RLIGHT_Y, 575);
		
		//赛车模式坐标轴
		position.put(KEY.RACING_MODEL_ICON_X, 419);
		position.put(KEY.RACING_MODEL_ICON_Y,16);
		position.put(KEY.RACING_GOTO_MOUKEY_X, 419);
		position.put(KEY.RACING_GOTO_MOUKEY_Y,233);
		position.put(KEY.RACING_TOGGLE_SENSOR_X, 419);
		position.put(KEY.RACING_TOGGLE_SENSOR_Y,460);
		position.put(KEY.RACING_MODEL_CUTOVER_X, 16);
		position.put(KEY.RACING_MODEL_CUTOVER_Y,233);
		position.put(KEY.RACING_LVLIGHT_X, 16);
		position.put(KEY.RACING_LVLIGHT_Y,22);
		position.put(KEY.RACING_RVLIGHT_X, 16);
		position.put(KEY.RACING_RVLIGHT_Y,86);
		position.put(KEY.RACING_RETURN_HOME_X, 13);
		position.put(KEY.RACING_RETURN_HOME_Y,460);
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_X, 183);
		position.put(KEY.RACING_TRAINING_PLUS_SPEED_Y,499);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_X, 183);
		position.put(KEY.RACING_TRAINING_MINUS_SPEED_Y,8);
		//痞客模式坐标轴
		position.put(KEY.RACING_POPKART_R_X, 109);
		position.put(KEY.RACING_POPKART_R_Y,334);
		position.put(KEY.RACING_POPKART_F5_X, 109);
		position.put(KEY.RACING_POPKART_F5_Y,182);
		position.put(KEY.RACING_POPKART_ALT_X, 173);
		position.put(KEY.RACING_POPKART_ALT_Y,257);
		position.put(KEY.RACING_POPKART_CTRL_X, 110);
		position.put(KEY.RACING_POPKART_CTRL_Y,8);
		position.put(KEY.RACING_POPKART_SHIFT_X, 261);
		position.put(KEY.RACING_POPKART_SHIFT_Y,8);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_X, 261);
		position.put(KEY.RACING_POPKART_PLUS_SPEED_Y,499);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_X, 110);
		position.put(KEY.RACING_POPKART_MINUS_SPEED_Y,499);
		//极品模式坐标轴
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_X, 167);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM6_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_X, 167);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM8_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_X, 225);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM2_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_X, 225);
		position.put(KEY.RACING_NEED_FOR_SPEED_NUM4_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_C_Y,334);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_R_Y,182);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_COMPRESSION_Y,375);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_X, 130);
		position.put(KEY.RACING_NEED_FOR_SPEED_DRIFTING_Y,6);
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_X, 110);
		position.put(KEY.RACING_NEED_FOR_SPEED_BRAKE_Y,471);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_X, 234);
		position.put(KEY.RACING_NEED_FOR_SPEED_THROTTLE_Y,471);
		
		
		//手柄模式
		position.put(KEY.STICK_ICON_X, 395);
		position.put(KEY.STICK_ICON_Y, 0);
		position.put(KEY.STICK_GOTO_MOUKEY_X, 158);
		position.put(KEY.STICK_GOTO_MOUKEY_Y, 41);
		position.put(KEY.STICK_AB_CUTOVER_X, 335);
		position.put(KEY.STICK_AB_CUTOVER_Y, 41);
		position.put(KEY.STICK_A_X, 38);
		position.put(KEY.STICK_A_Y, 100);
		position.put(KEY.STICK_B_X, 267);
		position.put(KEY.STICK_B_Y, 100);
		position.put(KEY.STICK_UP_X, 179);
		position.put(KEY.STICK_UP_Y, 191);
		position.put(KEY.STICK_DOWN_X, 179);
		position.put(KEY.STICK_DOWN_Y, 374);
		position.put(KEY.STICK_LEFT_X, 32);
		position.put(KEY.STICK_LEFT_Y, 287);
		position.put(KEY.STICK_RIGHT_X, 325);
		position.put(KEY.STICK_RIGHT_Y, 287);
		position.put(KEY.STICK_HOME_X, 160);
		position.put(KEY.STICK_HOME_Y, 515);
		position.put(KEY.STICK_PLUS_X, 320);
		position.put(KEY.STICK_PLUS_Y, 515);
		position.put(KEY.STICK_MINUS_X, 0);
		position.put(KEY.STICK_MINUS_Y, 515);
		position.put(KEY.STICK_LLIGHT_X, 22);
		position.put(KEY.STICK_LLIGHT_Y, 575);
		position.put(KEY.STICK_RLIGHT_X, 86);
		position.put(KEY.STICK_RLIGHT_Y, 575);
		position.put(KEY.STICK_RETURN_HOME_X, 280);
		position.put(KEY.STICK_RETURN_HOME_Y, 582);
		
		// Returns the same field map that was filled in place.
		return position;
	}

	/**
	 * 常量声明,用于获取相应的x坐标y坐标
	 * 例：HOME_ICON_X,HOME_ICON_Y
	 */
	public enum KEY{
		// 主页---------------------------------------------------
		HOME_ICON_X,//首页标题
		HOME_ICON_Y,
		
		/**
		 * Constants mostly come in pairs, with an _X immediately followed by its _Y. Each half is
		 * a separate map entry, so one point takes two getPosition calls.
		 */
		HOME_MOUKEY_X,//首页鼠标模式图标
		HOME_MOUKEY_Y,
		HOME_STICK_X,//首页手柄模式图标
		HOME_STICK_Y,
		HOME_RACING_X,//首页赛车模式图标
		HOME_RACING_Y,
		HOME_TAPE_X,//首页投屏模式图标
		HOME_TAPE_Y,
		HOME_SETTING_X,//首页设置图标
		HOME_SETTING_Y,
		HOME_HELP_X,//首页帮助图标
		HOME_HELP_Y,
		HOME_TELE_X,//首页体感模式图标
		HOME_TELE_Y,
		HOME_LLIGHT_X,//首页左灯坐标
		HOME_LLIGHT_Y,
		HOME_RLIGHT_X,//首页右灯坐标
		HOME_RLIGHT_Y,
		/**
		 * The MICR_ pair listed here under the home section is filled by the home block of each
		 * builder, not by the connection block.
		 */
		MICR_HORIZ_X,//首页连接部分横屏中点
		MICR_HORIZ_Y,
		MICR_VERT_X,//首页连接部分竖屏中点
		MICR_VERT_Y,
		HOME_EXIT_X,//首页关闭按钮
		HOME_EXIT_Y,
		HOME_IP_X,//首页IP显示区域
		HOME_IP_Y,
		// 帮助---------------------------------------------------
		HELP_ICON_X,//帮助首页标题
		HELP_ICON_Y,
		HELP_LLIGHT_X,//帮助首页左灯坐标
		HELP_LLIGHT_Y,
		HELP_RLIGHT_X,//帮助首页右灯坐标
		HELP_RLIGHT_Y,
		HELP_RETURN_HOME_X,//帮助首页关闭（返回主页）按钮坐标
		HELP_RETURN_HOME_Y,
		// 连接---------------------------------------------------
		MICR_ICON_X,//连接首页标题
		MICR_ICON_Y,
		MICR_LLIGHT_X,//连接首页左灯坐标
		MICR_LLIGHT_Y,
		MICR_RLIGHT_X,//连接首页右灯坐标
		MICR_RLIGHT_Y,
		MICR_RETURN_HOME_X,//连接首页关闭（返回主页）按钮坐标
		MICR_RETURN_HOME_Y,
		MICR_COLSE_OPEN_X,//关闭后打开连接按钮坐标
		MICR_COLSE_OPEN_Y,
		MICR_COLSE_OPEN_NOTI_X,//关闭后打开连接按钮对应提示显示坐标
		MICR_COLSE_OPEN_NOTI_Y,
		//帮助上方提示框Y坐标
		HELP_PROMPT_Y,
		// 鼠标模式公用按钮---------------------------------------------------
		MOUKEY_LEFT_X,//公用所有模式左划按钮图标
		/**
		 * Each builder groups the three shared mouse-mode buttons together under one block.
		 */
		MOUKEY_LEFT_Y,
		MOUKEY_RIGHT_X,//公用所有模式右划按钮图标
		MOUKEY_RIGHT_Y,
		MOUKEY_BACK_X,//公用所有模式返回按钮图标
		MOUKEY_BACK_Y,
		// 滑屏区域---------------------------------------------------
		MOUKEY_SLIDE_X,//滑屏区域顶部标记的区域中心点X坐标
		MOUKEY_SLIDE_Y,//滑屏区域顶部标记的区域中心点Y坐标
		MOUKEY_KEYBOARD_X,//虚拟键盘中心点X
		MOUKEY_KEYBOARD_Y,//虚拟键盘中心点Y
		// 功能键区域---------------------------------------------------
		MOUKEY_FUNCKEY_X,//功能键区域顶部标记的区域中心点X坐标
		MOUKEY_FUNCKEY_Y,//功能键区域顶部标记的区域中心点Y坐标
		MOUKEY_MODEL_CUTOVER_X,//模式切换图标中心位置X
		MOUKEY_MODEL_CUTOVER_Y,//模式切换图标中心位置Y
		MOUKEY_LVLIGHT_X,//鼠标左侧灯中心X
		MOUKEY_LVLIGHT_Y,//鼠标左侧灯中心Y
		MOUKEY_RVLIGHT_X,//鼠标右侧灯中心X
		MOUKEY_RVLIGHT_Y,//鼠标右侧灯中心Y
		MOUKEY_RETURN_HOME_X,//关闭恢复到主页面按钮中心
		MOUKEY_RETURN_HOME_Y,
		//模式布局
		MOUKEY_LAYOUT_PPT_L,//PPT布局框位置
		MOUKEY_LAYOUT_PPT_T,//PPT布局框位置
		MOUKEY_LAYOUT_PPT_R,//PPT布局框位置
		MOUKEY_LAYOUT_PPT_B,//PPT布局框位置
		MOUKEY_LAYOUT_NOVEL_L,//小说布局框位置
		MOUKEY_LAYOUT_NOVEL_T,//小说布局框位置
		MOUKEY_LAYOUT_NOVEL_R,//小说布局框位置
		MOUKEY_LAYOUT_NOVEL_B,//小说布局框位置
		MOUKEY_LAYOUT_VIDEO_L,//视频布局框位置
		MOUKEY_LAYOUT_VIDEO_T,//视频布局框位置
		MOUKEY_LAYOUT_VIDEO_R,//视频布局框位置
		MOUKEY_LAYOUT_VIDEO_B,//视频布局框位置
		MOUKEY_LAYOUT_GAME_L,//小游戏布局框位置
		MOUKEY_LAYOUT_GAME_T,//小游戏布局框位置
		MOUKEY_LAYOUT_GAME_R,//小游戏布局框位置
		MOUKEY_LAYOUT_GAME_B,//小游戏布局框位置
		//弹窗警告
		WARNING_ICON_X,//警告弹窗标题
		WARNING_ICON_Y,
		WARNING_NO_TIP_X,//不再提示按钮坐标
		WARNING_NO_TIP_Y,
		WARNING_CONFIRM_X,//确认提示按钮坐标
		WARNING_CONFIRM_Y,
		WARNING_LLIGHT_X,//警告弹窗左灯坐标
		WARNING_LLIGHT_Y,
		WARNING_RLIGHT_X,//警告弹窗右灯坐标
		WARNING_RLIGHT_Y,
		// 赛车模式---------------------------------------------------
		RACING_MODEL_ICON_X,//赛车模式标题
		RACING_MODEL_ICON_Y,
		RACING_GOTO_MOUKEY_X,//切换为鼠标模式按钮坐标
		RACING_GOTO_MOUKEY_Y,
		RACING_TOGGLE_SENSOR_X,//切换启用/停用传感器模式按钮
		RACING_TOGGLE_SENSOR_Y,
		RACING_MODEL_CUTOVER_X,//模式切换按钮
		RACING_MODEL_CUTOVER_Y,
		RACING_LVLIGHT_X,//左侧灯中心X
		RACING_LVLIGHT_Y,//左侧灯中心Y
		RACING_RVLIGHT_X,//右侧灯中心X
		RACING_RVLIGHT_Y,//右侧灯中心Y
		RACING_RETURN_HOME_X,//关闭恢复到主页面按钮中心
		RACING_RETURN_HOME_Y,
		RACING_TRAINING_PLUS_SPEED_X,//游戏训练场加速按钮
		RACING_TRAINING_PLUS_SPEED_Y,
		RACING_TRAINING_MINUS_SPEED_X,//游戏训练场减速按钮
		RACING_TRAINING_MINUS_SPEED_Y,
		//痞客赛车模式
		RACING_POPKART_R_X,//重置X
		RACING_POPKART_R_Y,//重置Y
		RACING_POPKART_F5_X,//刷新X
		RACING_POPKART_F5_Y,//刷新Y
		RACING_POPKART_ALT_X,//ALT X
		RACING_POPKART_ALT_Y,//ALT Y
		RACING_POPKART_CTRL_X,//CTRL X
		RACING_POPKART_CTRL_Y,//CTRL Y
		RACING_POPKART_SHIFT_X,//SHIFT X
		RACING_POPKART_SHIFT_Y,//SHIFT Y
		RACING_POPKART_PLUS_SPEED_X,//加速X
		RACING_POPKART_PLUS_SPEED_Y,//加速Y
		RACING_POPKART_MINUS_SPEED_X,//减速X
		RACING_POPKART_MINUS_SPEED_Y,//减速Y
		//极品模式
		RACING_NEED_FOR_SPEED_NUM6_X,//NUM 6 x坐标
		RACING_NEED_FOR_SPEED_NUM6_Y,//NUM 6 y坐标
		RACING_NEED_FOR_SPEED_NUM8_X,//NUM 8 x坐标
		RACING_NEED_FOR_SPEED_NUM8_Y,//NUM 8 y坐标
		RACING_NEED_FOR_SPEED_NUM2_X,//NUM 2 x坐标
		RACING_NEED_FOR_SPEED_NUM2_Y,//NUM 2 y坐标
		RACING_NEED_FOR_SPEED_NUM4_X,//NUM 4 x坐标
		RACING_NEED_FOR_SPEED_NUM4_Y,//NUM 4 y坐标
		RACING_NEED_FOR_SPEED_C_X,//SHIFT 切换车距 x坐标
		RACING_NEED_FOR_SPEED_C_Y,//SHIFT 切换车距 y坐标
		RACING_NEED_FOR_SPEED_R_X,//CTRL 切换位置 x坐标
		RACING_NEED_FOR_SPEED_R_Y,//CTRL 切换位置 y坐标
		RACING_NEED_FOR_SPEED_COMPRESSION_X,//空格 重压 x坐标
		RACING_NEED_FOR_SPEED_COMPRESSION_Y,//空格 重压 y坐标
		RACING_NEED_FOR_SPEED_DRIFTING_X,//F 漂移 x坐标
		RACING_NEED_FOR_SPEED_DRIFTING_Y,//F 漂移 y坐标
		RACING_NEED_FOR_SPEED_BRAKE_X,//刹车 x坐标
		RACING_NEED_FOR_SPEED_BRAKE_Y,//刹车 y坐标
		RACING_NEED_FOR_SPEED_THROTTLE_X,//油门 x坐标
		RACING_NEED_FOR_SPEED_THROTTLE_Y,//油门 y坐标
		// 手柄模式---------------------------------------------------
		STICK_ICON_X,//手柄模式标题
		STICK_ICON_Y,
		STICK_GOTO_MOUKEY_X,//切换为鼠标按钮
		STICK_GOTO_MOUKEY_Y,
		STICK_AB_CUTOVER_X,//切换AB键按钮
		STICK_AB_CUTOVER_Y,
		STICK_A_X,//A按钮
		STICK_A_Y,
		STICK_B_X,//B按钮
		STICK_B_Y,
		STICK_UP_X,//上方向
		STICK_UP_Y,
		STICK_DOWN_X,//下方向
		STICK_DOWN_Y,
		STICK_LEFT_X,//左方向
		STICK_LEFT_Y,
		STICK_RIGHT_X,//右方向
		STICK_RIGHT_Y,
		STICK_HOME_X,//Home
		STICK_HOME_Y,
		STICK_PLUS_X,//设置
		STICK_PLUS_Y,
		STICK_MINUS_X,//游戏
		STICK_MINUS_Y,
		STICK_LLIGHT_X,//左侧灯中心X
		STICK_LLIGHT_Y,//左侧灯中心Y
		STICK_RLIGHT_X,//右侧灯中心X
		STICK_RLIGHT_Y,//右侧灯中心Y
		STICK_RETURN_HOME_X,//关闭手柄模式按钮坐标
		/**
		 * A constant added to this enum is stored only if every builder adds a matching put.
		 * Otherwise getPosition returns null for that constant under any window type whose builder
		 * lacks the entry.
		 */
		STICK_RETURN_HOME_Y		
	}
	
}
