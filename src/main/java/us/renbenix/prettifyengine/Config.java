package us.renbenix.prettifyengine;

/**
 * Settings shared by the beauty engine wrapper: the model digest handed to InitialiseEngine.
 */
public class Config {
    public static byte[] model;
}
