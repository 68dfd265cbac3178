package chat.media;

public enum PromptAction {
    Rate,
    Applied,
    Share,
    Report
}
