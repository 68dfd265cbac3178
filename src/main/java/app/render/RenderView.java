package app.render;

/**
 * A view that renders content; PlayerView extends it.
 */
public interface RenderView {
}
