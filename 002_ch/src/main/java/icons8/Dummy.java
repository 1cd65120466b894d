package icons8;

/**
 * This is an empty dummy class.
 */
public class Dummy {}
