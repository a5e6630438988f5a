package pelbetia.mars3d.collision;

/**
 * Handle
 * Integer handle attached to a body
 */
public class Handle {
    /**
     * The value is fixed at construction and there is no setter.
     */
    private int value;

    public Handle(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

}
