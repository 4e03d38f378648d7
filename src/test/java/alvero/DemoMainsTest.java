/*
 * Runs four demo main methods with no arguments; each test passes if its main returns without
 * throwing.
 */
package alvero;

import org.junit.Test;

/**
 * Jobs 1-4: each demo main runs to its end.
 */
public class DemoMainsTest {

    @Test
    public void dimensionAndViewLatticeDemo() {
        // Two TrivialTest classes exist in different packages, so both are called by their full
        // names.
        alvero.dw.test.TrivialTest.main(new String[0]);
    }

    @Test
    public void bitStringDemo() {
        alvero.ga.test.TrivialTest.main(new String[0]);
    }

    @Test
    public void viewSelectionDemo() {
        alvero.ga.test.Test1.main(new String[0]);
    }

    @Test
    public void travellingSalesmanDemo() {
        alvero.ga.examples.tsp.TSPTest.main(new String[0]);
    }
}
