package unnamed;

public class DefaultSpeechApi implements SpeechApi {
}
