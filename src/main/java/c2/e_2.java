/*
 * A deprecated interface whose only method returns a custom template id string, with three empty
 * nested interfaces.
 */
package c2;

@Deprecated
public interface e_2 {

    interface a_2 {
    }

    interface b_2 {
    }

    interface c_2 {
    }

    String getCustomTemplateId();
}
