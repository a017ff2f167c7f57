import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.widget.ImageView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.activity.view.MainActivity;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.fragment.View.SpliceAudioFragment;
import com.garvotro.easycontrol.fragment.adapters.AudioInputListAdapter;
import com.garvotro.easycontrol.fragment.adapters.AudioOutputPortListAdapter;
import com.garvotro.easycontrol.view.AudioOutPutPort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The audio page against the processor stand-in (stubs/ProcessorStandIn). */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    private StandInHarness harness;
    private ProcessorStandIn standIn;
    private SpliceAudioFragment page;

    @Before
    public void connect() throws Exception {
        harness = new StandInHarness(0);
        standIn = harness.standIn;
    }

    @After
    public void close() throws Exception {
        harness.close();
    }

    /** Opens the page from the splice wall screen's audio button and waits for its first refresh. */
    private void openPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInHarness.click(activity, R.id.btn_other_control_audio_control);
        page = (SpliceAudioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_2);
        StandInHarness.waitFor(() -> page.loadingDialog == null && page.outputAdapter.getItemCount() > 0);
    }

    private void refresh() {
        page.refreshButton.performClick();
        StandInHarness.waitFor(() -> page.loadingDialog == null);
    }

    private int[] standInBinding(int out) {
        synchronized (standIn) {
            return standIn.audio.get(out);
        }
    }

    private AudioOutPutPort port(int card, int index) {
        RecyclerView.ViewHolder holder = page.outputList.findViewHolderForAdapterPosition(card);
        return ((AudioOutputPortListAdapter.PortViewHolder) holder).ports.get(index);
    }

    private AudioInputListAdapter.ViewHolder inputRow(int position) {
        return (AudioInputListAdapter.ViewHolder) page.inputList.findViewHolderForAdapterPosition(position);
    }

    /** The page lists the stand-in's inputs (2 cards x 4) and output cards (3 x 4 ports). */
    @Test
    public void pageListsInputsAndOutputs() {
        openPage();
        assertEquals(8, page.inputAdapter.getItemCount());
        assertEquals("音频2", page.inputAdapter.itemStates.get(1).getName());
        assertEquals(3, page.outputAdapter.getItemCount());
        assertEquals(4, page.outputAdapter.audioBindings.get(2).size());
        assertEquals(11, page.outputAdapter.audioBindings.get(2).get(3).getAudioOut_Id());
    }

    /** Dropping input 2 on output 1 binds it in the stand-in; a refresh shows it; delete unbinds. */
    @Test
    public void bindShowsAfterRefreshAndUnbindClears() {
        openPage();
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            port(0, 0).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setLocalState(page.inputAdapter.itemStates.get(1)).build());
        }
        StandInHarness.waitFor(() -> standInBinding(0) != null);
        assertArrayEquals(new int[]{1, 0}, standInBinding(0));

        refresh();
        AudioBinding shown = page.outputAdapter.audioBindings.get(0).get(0);
        assertEquals(1, shown.getAudioIn_Id());
        assertEquals(0, shown.getState());
        assertEquals("音频2", port(0, 0).bindNameText.getText().toString());

        port(0, 0).deleteButton.performClick();
        StandInHarness.waitFor(() -> standInBinding(0) == null);
        refresh();
        assertEquals("— —", port(0, 0).bindNameText.getText().toString());
        assertNull(standInBinding(0));
    }

    /** Pause and play on an input row send to its bound output; the row shows the state. */
    @Test
    public void pauseAndPlayInputRow() {
        synchronized (standIn) {
            standIn.audio.put(0, new int[]{1, 0});
        }
        openPage();
        AudioInputListAdapter.ViewHolder row = inputRow(1);
        row.pauseButton.performClick();
        StandInHarness.waitFor(() -> standInBinding(0)[1] == 1);
        assertEquals(1, page.inputAdapter.itemStates.get(1).getState());
        assertEquals(R.drawable.audio_control_pause_select, drawableRes(row.pauseButton));

        row.playButton.performClick();
        StandInHarness.waitFor(() -> standInBinding(0)[1] == 0);
        assertEquals(0, page.inputAdapter.itemStates.get(1).getState());
        assertEquals(R.drawable.audio_control_play_select, drawableRes(row.playButton));
    }

    /** Taps and a long press on a row between a bindings update and the next layout are ignored. */
    @Test
    public void inputRowTappedBeforeLayout() {
        openPage();
        AudioInputListAdapter.ViewHolder row = inputRow(1);
        AudioBinding binding = new AudioBinding();
        binding.setAudioIn_Id(1);
        page.showBindings(Collections.singletonList(binding));
        row.pauseButton.performClick();
        row.rootView.performLongClick();
        assertEquals(0, page.inputAdapter.itemStates.get(1).getState());
    }

    /** Output cards given without their bindings are listed by name. */
    @Test
    public void outputCardsWithoutBindingsAreListed() {
        openPage();
        page.updateOutputs(Collections.singletonList(5), null);
        shadowOf(getMainLooper()).idle();
        assertEquals("卡6", ((AudioOutputPortListAdapter.PortViewHolder) page.outputList.findViewHolderForAdapterPosition(0)).cardNameView.getText().toString());
    }

    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
