package icons.points;

/**
 * This is an empty dummy class.
 */
public class Dummy {}
