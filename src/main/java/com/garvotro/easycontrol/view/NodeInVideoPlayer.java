/*
 * A ConstraintLayout that inflates a container and two labels into itself, lazily adds one
 * PopVideoPlayerView that fills the container, and shows a node name with a resolution label
 * picked from the node type.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

public class NodeInVideoPlayer extends ConstraintLayout {

    public PopVideoPlayerView popPlayer;
    public FrameLayout playerContainer;
    public TextView replayText;
    public Context context;
    public TextView typeText;

    public NodeInVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public NodeInVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NodeInVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's views to this view, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.view_node_in_video_player, this);
        playerContainer = findViewById(R.id.fl_replay_player);
        replayText = findViewById(R.id.node_in_video_replay_player_text);
        typeText = findViewById(R.id.tv_node_in_type);
    }

    public void addPlayerView() {
        // The player is created at most once and later calls do nothing; getPopVideoPlayerView
        // returns null until this has run.
        if (playerContainer != null && popPlayer == null) {
            popPlayer = new PopVideoPlayerView(getContext());
            // LayoutParams here is the nested type inherited from ConstraintLayout; it sizes the
            // player to fill the container.
            LayoutParams frameParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            playerContainer.addView(popPlayer, frameParams);
        }
    }

    public PopVideoPlayerView getPopVideoPlayerView() {
        return popPlayer;
    }

    public void setNodeInfo(String nodeName, int nodeType) {
        // A null or empty name leaves both labels unchanged; otherwise type 7, for example, shows
        // 4K@30Hz next to the name.
        if (replayText != null && !TextUtils.isEmpty(nodeName)) {
            replayText.setText(nodeName);
            switch (nodeType) {
                case 6:
                case 7:
                    typeText.setText("4K@30Hz");
                    break;
                case 9:
                    typeText.setText("4K@60Hz");
                    break;
                // Every nodeType other than 6, 7 and 9 shows this label.
                default:
                    typeText.setText("HDMI");
                    break;

            }
        }
    }
}
