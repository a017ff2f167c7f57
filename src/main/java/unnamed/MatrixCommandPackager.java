/*
 * Builds text command packets for a matrix device from an integer command code and a parameter
 * array, and wraps each packet in a ViewState. Each line has the form "key : value" and ends in
 * CRLF. commandNames maps codes to command names, and commandTexts holds the "cmd : " prefix, the
 * CRLF terminator and the key prefixes; the constructor fills both. createCommand casts its params
 * and delegates to buildCommand, which assembles the text for the code and passes it to
 * createPackage; codes without a case yield null. Both tables are instance state, and code 24
 * rewrites some entries on each build.
 */
package unnamed;

/**
 * 矩阵指令打包工具类
 */
public class MatrixCommandPackager implements CommandFactory {

    /**
     * Command names indexed by command code, 0 to 48; buildCommand reads the entry at the code
     * itself, so code 15 gives "SetDefaultUserPasswdIpc".
     */
    public String[] commandNames;
    /**
     * Line fragments by fixed index: 0 is "cmd : ", 1 is the CRLF that ends every line, 2 to 76
     * are key prefixes, and 77 is the bare name DataSync.
     */
    public String[] commandTexts;


    /**
     * Fills both tables before any command can be built, because every case in buildCommand reads
     * them by index.
     */
    public MatrixCommandPackager(){

        commandNames=new String[49];
        commandTexts=new String[78];

        if(commandTexts[0]==null){
            initTexts();
        }

        if(commandNames[0]==null){
            initNames();
        }

    }

    @Override
    public ViewState createCommand(int cmd, Object params, Object extras, int status) {
        // params must be an Object[]. Any other type fails the cast.
        return buildCommand(cmd,(Object[]) params,extras,status);
    }

    /**
     * 主副命令拼接
     */
    public final ViewState createPackage(Object cmdpackage, Object cmd, Object object, int state) {
        // The packet text, the code that built it, the caller's state and the extras (as tag)
        // travel together. Codes that share one text, 11 to 14, still differ in the command index.
        ViewState task = new ViewState();
        task.setPacket(cmdpackage);//指令包
        task.setCommandIndex(cmd);//命令码
        task.setState(state);//状态
        task.setTag(object);//标记
        return task;
    }

    /**
     * 根据命令码 组装命令
     */
    public ViewState buildCommand(int cmd, Object[] params, Object extras, int state) {
        String cmdpackage = null;

        AppLog.logError("getMatrixCmdPackage", "组装指令");

        // Each case starts with "cmd : <name>\r\n" and appends one "key : value\r\n" line per
        // parameter, taking values from params by position. Codes with no parameters ignore
        // params, so null is accepted for them. Codes not listed, such as 21 or 39, fall to
        // default and the method returns null.
        switch (cmd) {
            case 10:
                // Code 10 yields "cmd : SearchIpc\r\n".
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1];
                break;
            case 11:
                // Codes 11 to 14 all produce "cmd : DataSync\r\ntype : <params[0]>\r\n"; only the
                // command index in the result tells them apart.
                cmdpackage = commandTexts[0] + commandTexts[77] + commandTexts[1]+ commandTexts[47] +params[0] + commandTexts[1];
                break;
            case 12:
                cmdpackage = commandTexts[0] + commandTexts[77] + commandTexts[1]+ commandTexts[47]  +params[0] + commandTexts[1];
                break;
            case 13:
                cmdpackage = commandTexts[0] + commandTexts[77] + commandTexts[1]+ commandTexts[47]  +params[0] + commandTexts[1];
                break;
            case 14:
                cmdpackage = commandTexts[0] + commandTexts[77] + commandTexts[1]+ commandTexts[47] +params[0] + commandTexts[1];
                break;
            case 15:
                // Two lines follow the command: default_user from params[0] and default_passwd
                // from params[1].
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[48]
                        +params[0] + commandTexts[1]+commandTexts[49]+params[1]+ commandTexts[1];
                break;
            case 16:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[50]
                        +params[0] + commandTexts[1]+commandTexts[51]+params[1]+ commandTexts[1];
                break;
            case 17:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[52]
                        +params[0] + commandTexts[1]+commandTexts[53]+params[1]+ commandTexts[1];
                break;
            case 18:
                // Codes 18 and 19 use the chn key, as code 16 does, but send only params[0].
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[50]
                        +params[0] + commandTexts[1];
                break;
            case 19:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[50]
                        +params[0] + commandTexts[1];
                break;
            case 20:
                // Code 20 writes the numeric code rather than a name, so the first line is "cmd :
                // 20". Four lines follow for row, col, sig_src and protocol, taken from params[0]
                // to params[3].
                cmdpackage = commandTexts[0] + cmd + commandTexts[1]+commandTexts[54]
                        +params[0] + commandTexts[1]+commandTexts[55]+params[1]+ commandTexts[1]+
                commandTexts[56]+params[2]+ commandTexts[1] + commandTexts[57]+params[3]+ commandTexts[1];
                break;
            case 23:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1];
                break;
            case 24:
                // Entries 60 to 65 are reset on every call because the sign handling below
                // overwrites 61 and 62 in the shared table. Without the reset, a previous negative
                // move would keep its minus key.
                commandTexts[60]="id : ";
                commandTexts[61]="x+ : ";
                commandTexts[62]="y+ : ";
                commandTexts[63]="alarm_type : ";
                commandTexts[64]="approach : ";
                commandTexts[65]="ipaddr : ";
                // These casts need Integer values in params. The key carries the direction and the
                // number carries the magnitude: with params {3, -5, 2} the packet is "cmd :
                // 24\r\nid : 3\r\nx- : 5\r\ny+ : 2\r\n".
                int id = (int) params[0];
                int x=(int)params[1];
                int y=(int)params[2];
                if(x<0){
                    x=0-x;
                    commandTexts[61]="x- : ";
                }
                if(y<0){
                    y=0-y;
                    commandTexts[62]="y- : ";
                }
                cmdpackage = commandTexts[0] + cmd + commandTexts[1]+commandTexts[60]
                        +id+ commandTexts[1]+commandTexts[61]+x+ commandTexts[1]+
                        commandTexts[62]+y+ commandTexts[1];
                break;
            case 25:
                // Uses entry 60, the "id : " key, which code 24 always sets back to the same text.
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[60]
                        +params[0] + commandTexts[1];
                break;
            case 26:
                // The sign chooses the zoom direction: positive values go out under zoom+, and
                // zero or negative values go out under zoom- with the sign removed. With params
                // {2, -3} the last line is "zoom- : 3\r\n"; with {2, 0} it is "zoom- : 0\r\n".
                int zoom=(int)params[1];
                if(zoom>0){
                    cmdpackage = (commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[66]
                            +params[0] + commandTexts[1]) + (commandTexts[67]+params[1]+ commandTexts[1]);
                }else{
                    cmdpackage = (commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[66]
                            +params[0] + commandTexts[1]) + (commandTexts[68]+-(int)params[1]+ commandTexts[1]);
                }
                break;
            case 27:
                // Codes 27 and 28 send id and point; codes 29 and 30 send id only.
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[69]
                        +params[0] + commandTexts[1] + commandTexts[70]+params[1]+ commandTexts[1];
                break;
            case 28:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[69]
                        +params[0] + commandTexts[1] + commandTexts[70]+params[1]+ commandTexts[1];
                break;
            case 29:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[69]
                        +params[0] + commandTexts[1] ;
                break;
            case 30:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[69]
                        +params[0] + commandTexts[1] ;
                break;
            case 31:
                // scene_id is taken from params[1] and name from params[0], the reverse of the
                // order in which they appear in the text.
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[71]
                        +params[1] + commandTexts[1] + commandTexts[72]+params[0]+ commandTexts[1];
                break;
            case 32:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[71]
                        +params[1] + commandTexts[1] + commandTexts[72]+params[0]+ commandTexts[1];
                break;
            case 33:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[71]
                        +params[0] + commandTexts[1] ;
                break;
            case 34:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[71]
                        +params[0] + commandTexts[1] ;
                break;
            case 35:
                // Code 35 sends loop_scene from params[0] and time from params[1].
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1]+commandTexts[73]
                        +params[0] + commandTexts[1] + commandTexts[74]+params[1]+ commandTexts[1];
                break;
            case 36:
                // Codes 36 to 38 and 45 to 48 carry no parameter lines.
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 37:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 38:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 45:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 46:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 47:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            case 48:
                cmdpackage = commandTexts[0] + commandNames[cmd] + commandTexts[1] ;
                break;
            default:
                cmdpackage = null;
                break;
        }
        // A null packet, from a code without a case, yields no ViewState at all.
        if (null != cmdpackage) {
            return createPackage(cmdpackage, cmd, extras, state);
        }
        return null;
    }

    /**
     * Several keys appear at more than one index, for example "id : " at 3, 51, 60, 66 and 69.
     * buildCommand picks them by index, so changing one entry affects only the cases that read
     * that index.
     */
    public final void initTexts(){
        commandTexts[0] = "cmd : ";
        commandTexts[1] = "\r\n";
        commandTexts[2] = "ip" + " : ";
        commandTexts[3] = "id" + " : ";
        commandTexts[4] = "dev_id" + " : ";
        commandTexts[5] = "ipc_id" + " : ";
        commandTexts[6] = "X" + " : ";
        commandTexts[7] = "Y" + " : ";
        commandTexts[8] = "W" + " : ";
        commandTexts[9] = "H" + " : ";
        commandTexts[10] = "FW" + " : ";
        commandTexts[11] = "FH" + " : ";
        commandTexts[12] = "dev_";
        commandTexts[13] = " : ";
        commandTexts[14] = "w_s" + " : ";
        commandTexts[15] = "h_s" + " : ";
        commandTexts[16] = "netmask" + " : ";
        commandTexts[17] = "gateway" + " : ";
        commandTexts[18] = "mac" + " : ";
        commandTexts[19] = "width" + " : ";
        commandTexts[20] = "heigth" + " : ";
        commandTexts[21] = "fresh_freq" + " : ";
        commandTexts[22] = "newid" + " : ";
        commandTexts[23] = "oldip" + " : ";
        commandTexts[24] = "separate" + " : ";
        commandTexts[25] = "ipaddr" + " : ";
        commandTexts[26] = "chn_cnt" + " : ";
        commandTexts[27] = "floor" + " : ";
        commandTexts[28] = "upper" + " : ";
        commandTexts[29] = "width" + " : ";
        commandTexts[30] = "heigth" + " : ";
        commandTexts[31] = "fresh_freq" + " : ";
        commandTexts[32] = "key_id" + " : ";
        commandTexts[33] = "src_dev" + " : ";
        commandTexts[34] = "plan_mode" + " : ";
        commandTexts[35] = "passwd" + " : ";
        commandTexts[36] = "ipaddr" + " : ";
        commandTexts[37] = "ipaddr_start" + " : ";
        commandTexts[38] = "ipaddr_stop" + " : ";
        commandTexts[39] = "username" + " : ";
        commandTexts[40] = "ipc_";
        commandTexts[41] = " : ";
        commandTexts[42] = "ptz" + " : ";
        commandTexts[43] = "user" + " : ";
        commandTexts[44] = "name" + " : ";
        commandTexts[45] = "vda_enable" + " : ";
        commandTexts[46] = "payload" + " : ";
        commandTexts[47] = "type" + " : ";
        commandTexts[48] = "default_user" + " : ";
        commandTexts[49] = "default_passwd" + " : ";
        commandTexts[50] = "chn" + " : ";
        commandTexts[51] = "id" + " : ";
        commandTexts[52] = "split_num" + " : ";
        commandTexts[53] = "device_id" + " : ";
        commandTexts[54] = "row" + " : ";
        commandTexts[55] = "col" + " : ";
        commandTexts[56] = "sig_src" + " : ";
        commandTexts[57] = "protocol" + " : ";
        commandTexts[58] = "plan_mode" + " : ";
        commandTexts[59] = "src_dev" + " : ";
        commandTexts[60] = "id" + " : ";
        commandTexts[61] = "x+" + " : ";
        commandTexts[62] = "y+" + " : ";
        commandTexts[63] = "alarm_type" + " : ";
        commandTexts[64] = "approach" + " : ";
        commandTexts[65] = "ipaddr" + " : ";
        commandTexts[66] = "id" + " : ";
        commandTexts[67] = "zoom+" + " : ";
        commandTexts[68] = "zoom-" + " : ";
        commandTexts[69] = "id" + " : ";
        commandTexts[70] = "point" + " : ";
        commandTexts[71] = "scene_id" + " : ";
        commandTexts[72] = "name" + " : ";
        commandTexts[73] = "loop_scene" + " : ";
        commandTexts[74] = "time" + " : ";
        commandTexts[75] = "close_id" + " : ";
        commandTexts[76] = "open_id" + " : ";
        // The only entry without a " : " suffix, because codes 11 to 14 use it as the command
        // name.
        commandTexts[77] = "DataSync";
    }

    /**
     * Index equals command code. A code whose name is listed here but which has no case in
     * buildCommand, such as 21 or 42, still returns null.
     */
    public final void initNames(){
        commandNames[0] = "GetVideoRtspInfo";
        commandNames[1] = "PipCrossInfo";
        commandNames[2] = "PipCrossOpen";
        commandNames[3] = "PipCrossControl";
        commandNames[4] = "SetDevInfo";
        commandNames[5] = "AllAutoAddIpc";
        commandNames[6] = "AutoAddIpc";
        commandNames[7] = "AddIpc";
        commandNames[8] = "DelIpc";
        commandNames[9] = "EditIpc";
        commandNames[10] = "SearchIpc";
        commandNames[11] = "DataSync1";
        commandNames[12] = "DataSync2";
        commandNames[13] = "DataSync4";
        commandNames[14] = "DataSync8";
        commandNames[15] = "SetDefaultUserPasswdIpc";
        commandNames[16] = "CallVedio";
        commandNames[17] = "CutScreen";
        commandNames[18] = "AmplifierChannel";
        commandNames[19] = "CloseVedio";
        commandNames[20] = "JointSet";
        commandNames[21] = "Joint";
        commandNames[22] = "JointExit";
        commandNames[23] = "JointInfo";
        commandNames[24] = "PtzDirection";
        commandNames[25] = "PtzStop";
        commandNames[26] = "PtzZoom";
        commandNames[27] = "PtzToPre";
        commandNames[28] = "PtzSetPre";
        commandNames[29] = "PtzTracing";
        commandNames[30] = "PtzUnTracing";
        commandNames[31] = "SceneRecord";
        commandNames[32] = "SceneRename";
        commandNames[33] = "SceneCall";
        commandNames[34] = "SceneDel";
        commandNames[35] = "SceneLoop";
        commandNames[36] = "SceneInfo";
        commandNames[37] = "SceneLoopStop";
        commandNames[38] = "SceneBack";
        commandNames[39] = "PipOpen";
        commandNames[40] = "PipClose";
        commandNames[41] = "PipInfo";
        commandNames[42] = "PipSetPos";
        commandNames[43] = "PipResize";
        commandNames[44] = "PipMove";
        commandNames[45] = "GetBoardType";
        commandNames[46] = "AmplifierChannelInfo";
        commandNames[47] = "WallSet";
        commandNames[48] = "ExternHdmiConfig";
    }
}
