/*
 * Runs a developer console popup for the game. Tapping the command field opens the platform text
 * dialog, which writes the typed line into cmdLabel. Execute passes that text to handleCommand,
 * which fills msg, and click then shows msg in the output label. Commands change stored user
 * preferences, run raw SQL through the activity DAO, set Config fields by reflection, add
 * inventory assets and rewrite quest times. The static restartFlag and resetFlag outlive the
 * popup: closing it starts the exit thread when restartFlag is set, and disposeOnFinish resets
 * user data and clears both flags.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.intl.KiwiSkin;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class QAConsole extends PopUp {

    /**
     * The first word only has to contain this text after lowercasing, so any longer word that
     * embeds it also passes the check.
     */
    private static String CMD_PREFIX = "simonsays";
    public static String QUESTS_PREFERENCE_KEY = "quests_enabled";

    /**
     * Static so it outlives the popup instance. Every command whose message appends
     * RESTART_MESSAGE sets it; it is read on close and by disposeOnFinish.
     */
    private static boolean restartFlag = false;
    /**
     * Set only by SETENV, always together with restartFlag.
     */
    private static boolean resetFlag = false;
    private static String RESTART_MESSAGE = "App need to be restarted for this\nchange to take effect.\nApp will be exited on closing this popup";
    private static String FUE_HELPER1_ID = "panda";
    private static String FUE_HELPER2_ID = "bear";

    private static String CMD_DEFAULT_TEXT = "Enter the Command";

    /**
     * Output of the last handleCommand call; click copies it into outputLabel.
     */
    private String msg="";
    Label cmdLabel;
    private Label outputLabel;
    private String cmd;
    private float restartTimer;

    /**
     * Extra inventory slots to grant during one addingInventoryAssets call; that method puts it
     * back to zero before returning.
     */
    private int addInventoryCount=0;
    /**
     * A constant is picked by uppercasing the second word of the command, and its helpMsg is what
     * HELP prints.
     */
    private enum COMMAND {
    	SETENV("Usage: setenv <new env>\nChange Environment to be used with the build"), 
    	PAYERTYPE("Usage: payertype <new payer flag 0/1>\nChange Payer type for the user"), 
    	SQL("Usage: sql <command to be executed>\nExecute sql command on client db"), 
    	SETUSER("Usage: setuser <new user id>\nSet user-id to be used"), 
    	QUESTS("Usage: quests <on/off>\nDisables/Enables quest system"), 
    	SETCNF("Usage: SETCNF <variable name> <variable value>\nSets Config variable to desired value"), 	
    	HELP("Usage: help <command name (optional)>\nDisplays the usage of one selected/all commands"),
    	ASSET("Usage: asset <asset id> <activity id>\nAdd assets to inventory\n Activity not correct then first state"),
    	QUESTTIME("Usage: questtime <quest_id> <actual_start_time(ast)\n/user_start_time(ust)/user_end_time(uet)\n/delta_end_time(det)> <time-7/17/2013 20:00:00 / 2 for det>\nChange user quest time");

    	String helpMsg;

    	COMMAND(String helpMsg) {
    		this.helpMsg = helpMsg;
    	}
    }

    public QAConsole() {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.QA_CONSOLE_POPUP);
        initTitleAndCloseButton("QA CONSOLE", false);

        initialize();
    }

    /** Builds the command input, the execute button and the output area **/
    private void initialize() {

        Container commandContainer = new Container();
        Container cmdContainer = new Container(UiAsset.CMD_BG,WidgetId.COMMAND_INPUT_BUTTON);
        // The label doubles as the command buffer: Execute parses its text, and the placeholder
        // text means no command has been entered.
        cmdLabel = new Label(CMD_DEFAULT_TEXT, KiwiGame.getSkin().getLabelStyle(32, KiwiSkin.FontWeight.NORMAL, KiwiSkin.FontColor.CUSTOMGREEN));
        FlickScrollPane cmdScrollPane = new FlickScrollPane(cmdLabel);
        // In libGDX the arguments are (x, y), so a long command scrolls sideways but not
        // vertically.
        cmdScrollPane.setScrollingDisabled(false,true);
        cmdScrollPane.width = cmdContainer.width;
        // The pane ignores touches, so a tap reaches cmdContainer, whose listener is this popup
        // and opens the text dialog.
        cmdScrollPane.touchable = false;
        cmdContainer.add(cmdScrollPane).padLeft(10);
        commandContainer.add(cmdContainer).padLeft(40);
        cmdContainer.setListener(this);
        commandContainer.addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_BASE , WidgetId.EXECUTE_COMMAND_BUTTON,"Execute", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), false).padLeft(30).center();
        commandContainer.x = 380.0F;
        commandContainer.y = 360.0F;
        addActor(commandContainer);
        commandContainer.setListener(this);

        Container outputContainer = new Container(UiAsset.OUTPUT_BG);
        outputLabel = new Label(msg, KiwiGame.getSkin().getLabelStyle(24, KiwiSkin.FontWeight.NORMAL, KiwiSkin.FontColor.BLACK));
    	outputLabel.setAlignment(4, 8);
    	FlickScrollPane outputScrollPane = new FlickScrollPane(outputLabel);
    	outputScrollPane.setScrollingDisabled(false, false);
    	outputScrollPane.width = UiAsset.OUTPUT_BG.getWidth()-10;
    	outputScrollPane.height = UiAsset.OUTPUT_BG.getHeight()-10;
    	outputScrollPane.x = 5.0F;
    	outputContainer.addActor(outputScrollPane);
        add(outputContainer).bottom().padBottom(29).center();
    }

    @Override
    public void click(WidgetId widgetId) {

        switch (widgetId) {

            case COMMAND_INPUT_BUTTON:
                // Input arrives through a callback that only updates the label; nothing runs until
                // Execute is pressed.
                CommandTextInputListener listener = new CommandTextInputListener(cmdLabel);
                String defaultText = "";
                // Clears the previous command's output as soon as a new command is being typed.
                outputLabel.setText(" ");
                // Prefills the dialog with the current command, unless the label still shows the
                // placeholder.
                if(cmdLabel.getText().length() > 0 && !cmdLabel.getText().toString().equalsIgnoreCase(CMD_DEFAULT_TEXT)) {
                	defaultText = cmdLabel.getText().toString();
                }
                Gdx.input.getTextInput(listener, "Enter Command", defaultText);
                break;

            case EXECUTE_COMMAND_BUTTON:
                handleCommand(cmdLabel.getText().toString());
                outputLabel.setText(msg);
                break;

            case CLOSE_BUTTON:
            	// Only restartFlag triggers the exit; resetFlag is never set without it.
            	if (restartFlag) {
            		KiwiGame.startExitThread();
            	}
                stash();
                break;

            default:
                break;
        }
    }

    /**
     * Splits on single spaces, so doubled spaces produce empty words. For "simonsays setuser 42"
     * the first two words are removed and args is left as ["42"]. A missing argument or a bad
     * number is turned into a usage message by the catch blocks at the end.
     */
    private void handleCommand(String cmd) {
    	
    	String[] parts = cmd.split(" ");
    	// A command still showing the placeholder clears the output instead of reporting an error.
    	if(parts == null || parts.length == 0 || cmd.equalsIgnoreCase(CMD_DEFAULT_TEXT)) {
    		msg = "";
    		return;
    	}
    	
    	try {
    		//0th argument is always the secret word, which must contain the command prefix
    		ArrayList<String> args = new ArrayList<String> (Arrays.asList(parts));    	
    		// remove(0) consumes the word while checking it, so args then begins at the command
    		// name.
    		if( !Utility.toLowerCase(args.remove(0)).contains(CMD_PREFIX)) {
    			msg = "Secret word Missing/Wrong";
    			return;
    		}
    	
    		//First Argument will always be command on which switch-case will be applied
    		COMMAND command;
    		try {
    			// An unknown name makes valueOf throw IllegalArgumentException, which is turned
    			// into the invalid-command message below.
    			command = COMMAND.valueOf(Utility.toUpperCase(args.remove(0)));
    		} 
    		catch (IllegalArgumentException e) {
    			msg = "Invalid Command\nPlease use \"<secret word> help\" to see the usage";
    			return;
    		}
    		switch (command) {

    		//Change Environment type likely dev/prod
    		case SETENV:
    			try {
    				// The word is uppercased and must match an IntegratedServer constant; anything
    				// else is caught below.
    				ServerConfig.IntegratedServer newEnv = ServerConfig.IntegratedServer.valueOf(Utility.toUpperCase(args.remove(0)));
    				KiwiGame.deviceApp.setPreferences(ServerConfig.CHANGED_ENVIRONMENT_KEY, newEnv.name());
    				msg = "Env changed to "+newEnv.name()+"\n"+RESTART_MESSAGE;
    				// When the new environment is prod, sending actions to the server and updating
    				// the market are switched off.
    				if (newEnv.name().equalsIgnoreCase("prod")) {
                        ServerConfig.SEND_ACTION_TO_SERVER = false;
                        ServerConfig.UPDATE_MARKET = false;
    				}
    				// Clears the stored user id preference and resets the in-memory id, so the
    				// next session does not carry over the current id.
    				User.setPreference("kiwi_user_id_007","");
    				User.resetUserId();
    				restartFlag = true;
    				resetFlag = true;
    			}
    			catch (IllegalArgumentException e) {
    				msg = "Invalid argument for environment";
    			}
    			break;

    		//change the user logged in
    		case SETUSER:
    			String userId = args.remove(0);
    			// Only a positive integer without leading zeros is accepted: "42" passes, while
    			// "0" and "042" do not.
    			if (userId.matches("[1-9][0-9]*")) {
    				User.setPreference("kiwi_user_id_007", userId);
    				User.resetUserId();
    				msg = "User Id changed to "+userId+"\n"+RESTART_MESSAGE;
    				restartFlag = true;
    			}
    			else {
    				msg = "Invalid argument for user id";
    			}
    			break;

    		//just like man pages
    		case HELP:
    			// With an argument, only that command's help is shown; without one, every help
    			// text is joined with blank lines between them.
    			if(args.size() != 0) {
    				try {
    			        msg = COMMAND.valueOf(Utility.toUpperCase(args.remove(0))).helpMsg;
    				} 
    				catch (IllegalArgumentException e) {
	    				msg = "Invalid Argument for help\nPlease use \"<secret word> help\"\nto see the command list";
    				}
    			}
    			else {
    				msg = "";
    				for(COMMAND i : COMMAND.values()) {
    					msg += i.helpMsg+"\n\n";
    				}
    			}
    			break;

    		//For changing the payer flag
    		case PAYERTYPE:
    			String payerFlag = args.remove(0);
    			// Exactly one character, either 0 or 1.
    			if(payerFlag.matches("[01]")) {
    				User.setPreference("kiwi_payer_flag_007", payerFlag);
    				msg = "Payer flag changed";
    			}
    			else {
    				msg = "Invalid argument for payer flag";
    			}
    			break;

    		//just a console input for sql command
    		case SQL:
    			// Rebuilds the statement from the remaining words, each followed by one space.
    			String sqlCmd="";
    			for(String s : args) {
    				sqlCmd += s+" ";
    			}
    			try {
    				msg="";
    				// The first SQL word picks the mode: select, update or desc. With no SQL words
    				// at all, get(0) throws and the catch at the end reports missing arguments.
    				if(args.get(0).equalsIgnoreCase("select")) {
    					GenericRawResults<String[]> result;
    					// The output is one header line of column names, then one line per row,
    					// with every cell followed by " | ".
    					result  = AssetHelper.getActivityDao().queryRaw(sqlCmd);
    					String[] values;
    					values = result.getColumnNames();
    					for (String columnName : values) {
    						msg += columnName + " | ";
    					}
    					msg+="\n";
    					CloseableIterator<String[]> outputIterator = result.closeableIterator();
    					while (outputIterator.hasNext()) {
    						values = outputIterator.next();
    						for (String out : values) {
    							msg += out + " | ";
    						}
    						msg+="\n";
    					}
    					outputIterator.close();
    					result.close();
    				}
    				else if(args.get(0).equalsIgnoreCase("update")) {
    					// updateRaw returns the number of affected rows, and that number is shown.
    					msg = AssetHelper.getActivityDao().updateRaw(sqlCmd)+" row(s) updated\n"+RESTART_MESSAGE;
    					restartFlag = true;
    				}
    				else if(args.get(0).equalsIgnoreCase("desc")) {
    					GenericRawResults<String[]> result;
    					String tableName = args.get(1);
    					// desc fetches at most one row, only to read the column names, and prints
    					// each name on its own line.
    					sqlCmd = "select * from "+tableName+" limit 1";
    					result  = AssetHelper.getActivityDao().queryRaw(sqlCmd);
    					String[] values;
    					values = result.getColumnNames();
    					for (String columnName : values) {
    						msg += columnName + " | ";
    						msg+="\n";
    					}	
    					result.close();
    				}
    				else {
    					msg = "Unsupported sql command";
    				}
    			} 

    			catch (SQLException e) {
    				msg = "SQL command failed\n" + e.getMessage();
    				e.printStackTrace();
    			}
    			break;

    		//for enabling/disabling quests
    		case QUESTS:
    			// "on" and "off" are matched ignoring case, and the word is stored exactly as
    			// typed, so "ON" is saved as "ON".
    			if(args.get(0).equalsIgnoreCase("on")) {
    				setQuests(args.get(0));
    				msg = "quests enabled.\n"+RESTART_MESSAGE;
    				restartFlag = true;
    			}
    			else if(args.get(0).equalsIgnoreCase("off")) {
    				setQuests(args.get(0));
    				msg = "quests disabled.\n"+RESTART_MESSAGE;
    				restartFlag = true;
    			}
    			else {
    				msg = "Invalid Argument.\nArgument should either be \"on\" or \"off\"";
    			}
    			break;

    		//set config variables of type int , long , String , float , double , boolean
    		case SETCNF:
    			// Looks up a field declared by Config under the uppercased name. The setter is
    			// chosen by testing the field's type name against each substring in turn, and the
    			// first match wins. Boolean.parseBoolean yields false for any word other than
    			// "true", and a bad number is caught by the outer NumberFormatException handler.
    			Config c = new Config();
    			Class<?> configClass = c.getClass();
    			Field f;
				try {
					f = configClass.getDeclaredField(Utility.toUpperCase(args.remove(0)));
	    			try {
						if (f.getType().getName().contains("int")) {
							f.setInt(c,Integer.parseInt(args.remove(0)));
							msg = "Config value changed";
						}
						else if (f.getType().getName().contains("long")) {
							f.setLong(c,Long.parseLong(args.remove(0)));
							msg = "Config value changed";
						}
						else if (f.getType().getName().contains("String")) {
							f.set(c,args.remove(0));
							msg = "Config value changed";
						}
						else if (f.getType().getName().contains("boolean")) {
							f.setBoolean(c,Boolean.parseBoolean(args.remove(0)));
							msg = "Config value changed";
						}
						else if (f.getType().getName().contains("float")) {
							f.setFloat(c,Float.parseFloat(args.remove(0)));
							msg = "Config value changed";
						}
						else if (f.getType().getName().contains("double")) {
							f.setDouble(c,Double.parseDouble(args.remove(0)));
							msg = "Config value changed";
						}
						else {
							msg = "invalid types";
						}
					} 
				    catch (IllegalArgumentException e) {
						msg = "Illegal Argument";
						e.printStackTrace();
					} 
				    catch (IllegalAccessException e) {
						msg = "Illegal Access";
						e.printStackTrace();
				    }
				} 
				catch (SecurityException e) {
					msg = "Security Issues";
					e.printStackTrace();
				} 
				catch (NoSuchFieldException e) {
					msg = "No such Field";
					e.printStackTrace();
				}
    			break;

    		case ASSET:
    			String asset_id = args.remove(0);
    			String state_id = args.remove(0);
    			// Tries the exact state first and falls back to the asset's first state. When the
    			// exact state is found, as stays null.
    			AssetState astate = AssetHelper.getAssetState(asset_id,state_id);
    			Asset as = null;
    			if(astate == null) {
    				as = AssetHelper.getAsset(asset_id);
    				if(as != null) {
    					astate = as.getFirstState();
    				}
    			}
    			if(astate != null) {
    				addingInventoryAssets(as,astate);
    				msg ="Added "+asset_id+" to your inventory";
    			}
    			else {
    				msg = "No such asset";
    			}
    			break;

    		case QUESTTIME:
    			// Builds an UPDATE on the quests table. An abbreviation outside ast, ust, uet and
    			// det leaves the column name empty.
    			String sqlCmnd = "update quests set ";
    			String quest_id = args.remove(0);
    			String timeParameterin = args.remove(0);
    			String timeParameter = "";
    			if(timeParameterin.equalsIgnoreCase("ast")) {
    				timeParameter = "actual_start_time";
    			}
    			else if(timeParameterin.equalsIgnoreCase("ust")) {
    				timeParameter = "user_start_time";
    			}
    			else if(timeParameterin.equalsIgnoreCase("uet")) {
    				timeParameter = "user_end_time";
    			}
    			else if(timeParameterin.equalsIgnoreCase("det")) {
    				timeParameter = "delta_end_time";
    			}
    			String updatedtime = "";
    			// For anything but det, the date word is month/day/year. For "7/17/2013 20:00:00",
    			// month 7 gives index 6, which is "July" in an English default locale and is cut
    			// to "Jul", so the value becomes "17 Jul 2013 20:00:00". A month outside 1 to 12
    			// throws an index exception, which the catch at the end handles.
    			if(!timeParameter.equalsIgnoreCase("delta_end_time")) {
    				String updateddate = args.remove(0);
        			String[] monthdate  = updateddate.split("/");
        			
        			String day = monthdate[1];
        			String month = monthdate[0];
        			String monthString = new DateFormatSymbols().getMonths()[Integer.parseInt(month)-1];
        			String year = monthdate[2];
        			updatedtime = day+" "+monthString.substring(0,3)+" "+year+" ";
    			}
    			// For det, these remaining words, such as "2", make up the whole value.
    			while(!args.isEmpty()) {
    				updatedtime += args.remove(0)+" ";
    			}
    			// Drops the trailing space. If the value is empty, substring throws an index
    			// exception, which is reported as missing arguments.
    			updatedtime = updatedtime.substring(0,updatedtime.length()-1);
    			sqlCmnd += timeParameter;
    			sqlCmnd += "='"; 
    			sqlCmnd += updatedtime;
				sqlCmnd += "'";
				// LIKE with % on both sides matches every quest whose id contains the given text,
				// so more than one row can change.
				sqlCmnd += " where quest_id like '%";
    			sqlCmnd += quest_id;
    			sqlCmnd += "%';";
				try {
					msg = AssetHelper.getActivityDao().updateRaw(sqlCmnd)+" changed quest time \n"+RESTART_MESSAGE;
					restartFlag = true;
				} 
    			catch (SQLException e) {
					msg = "Incorrect parameters";
					e.printStackTrace();
				}
    			break;

    		default:
    			break;
    		}
    	}
    	catch(IndexOutOfBoundsException e) {
    		msg = "Wrong Usage : Arguments missing.\nPlease use \"<secret word> help\" to see the usage";
    	}
    	catch(NumberFormatException e) {
    		msg = "Wrong Usage : Invalid number.\nPlease use \"<secret word> help\" to see the usage";
    	}
    }




    @Override
    protected void pushRequiredTextureAssets() {
    }

    /** Resets the user id and profile data if the environment or user was changed */
    public static void disposeOnFinish() {
        if(restartFlag || resetFlag) {
			User.resetUserId();
        	User.socialProfiles.clear();
        	User.setUserTownName("Kiwi");
    	}
        // Both flags are cleared whether or not the reset ran.
        resetFlag = false;
        restartFlag = false;
    }

    public static void setQuests(String enableValue)
    {
    	// The on/off word is saved unchanged under QUESTS_PREFERENCE_KEY.
    	User.setPreference(QUESTS_PREFERENCE_KEY, enableValue);
    }
    
    /**
     * Text input callback: a confirmed entry replaces the label text, and cancelling restores the
     * placeholder, so a following Execute only clears the output.
     */
    public static class CommandTextInputListener implements Input.TextInputListener {
    	
    	private Label label;
    	
    	public CommandTextInputListener(Label l) {
    		label = l;
    	}
    	
        @Override
        public void input(String text) {
        	label.setText(text);
        }

        @Override
        public void canceled() {
        	 label.setText(CMD_DEFAULT_TEXT);
        }
    }
    
    /**
     * The free slot count is the inventory collectable count minus occupied slots. When no slot is
     * free and there is no existing inventory entry for as, one slot is added. For example, with
     * count 20 and 20 slots occupied, the count goes to 21. The asset is then placed in inventory
     * at position 0,0 and reported to the server.
     */
    public  void addingInventoryAssets(Asset as,AssetState astate)
    {
    	if ((User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount) <= 0 && UserAsset.getInventoryUserAssetList(as)==null) {
			addInventoryCount++;
		}
    	
        UserAsset newUserAsset = new UserAsset(astate, 0, 0);
        newUserAsset.addUserAssetToInventory();
        newUserAsset.setInventoryItem(true);
        ServerApi.takeAction(ServerAction.ADD_SALE_ASSET,newUserAsset, null, true, null);
    	
    	// The collectable count is raised and the change sent to the server only when the
    	// collectables map already holds the inventory key.
    	if (addInventoryCount > 0 && User.getCollectables().containsKey("inventorycollectable")) {
            int oldCount = User.getCollectableCount("inventorycollectable");
            int newCount = oldCount + addInventoryCount;
            User.getCollectables().put("inventorycollectable", newCount);

            Map<String,String> extraParams = new HashMap<String, String>();
        	extraParams.put("collectable_sink_category", JamPopup.JamPopupSource.INVENTORY_COLLECTABLE.getName());
            ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", addInventoryCount, newCount, null, false, extraParams);
    	}
    	addInventoryCount = 0;
    }
}
