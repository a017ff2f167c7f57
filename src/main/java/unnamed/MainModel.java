package unnamed;

/**
 * Model of the main screen. MainActivity's presenter reads and writes its settings directly,
 * so the model declares nothing.
 */
public interface MainModel extends MvpModel {
}
