/*
 * The tests drive the garment screens by synthetic mouse clicks against a live MySQL database and
 * check the results as table rows. Each test starts from empty stocks and sizes tables with no
 * windows open. onEdt runs each piece of Swing work on the event thread and rethrows its failure
 * on the test thread. click only queues its events, so every step that expects a new window or
 * dialog must poll for it with showing or dismissDialog. rows turns query results into
 * space-joined strings, so each expected value lists a row's columns in table order.
 */
package userlogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The stock jobs run through the screens against the garment_store database, which db.sh brings
 * up. Message dialogs are dismissed with their OK button, as a user would.
 */
class StockJobsTest {

    @BeforeEach
    void emptyTablesAndScreens() throws Exception {
        // Sizes rows are deleted after stocks rows, so each test sees both tables empty whatever
        // the last one left.
        sql("delete from stocks", "delete from sizes");
        closeAll();
    }

    @Test
    void newProductAddsEachSizeAndItsStock() throws Exception {
        // The values fill the fields in the order field() adds them: product id, colour, rate,
        // quantity, number of sizes.
        addGarment screen = addScreen("P1", "Red", "250", "100", "3");
        click(screen, "Choose Sizes");
        sizeInputField sizes = showing(sizeInputField.class);
        tick(sizes, "28", "32", "56");
        click(sizes, "DONE");
        assertEquals("Product Successfully Added", dismissDialog());
        showing(NewJFrame.class);
        // 33 is the quantity 100 shared over 3 sizes with the remainder dropped, while the row
        // keeps the full quantity of 100.
        assertEquals(List.of("P1 Red 3 33 250 100"), rows("select * from stocks"));
        assertEquals(List.of("P1 28 Red 33", "P1 32 Red 33", "P1 56 Red 33"), rows("select * from sizes order by size"));
    }

    @Test
    void addSizesKeepsTheOldOnesTickedAndAddsTheNew() throws Exception {
        existingProduct();
        updateGarment screen = updateScreen("P1", "Red", "250", "40", "4");
        click(screen, "Add Sizes");
        sizeInputField sizes = showing(sizeInputField.class);
        // The window ticks 28 and 30 because chooseSizes marks slots (28-28)/2=0 and (30-28)/2=1
        // from the existing sizes rows.
        assertTrue(ticked(sizes, "28") && ticked(sizes, "30"));
        tick(sizes, "34", "36");
        click(sizes, "DONE");
        assertEquals("Successfully Updated", dismissDialog());
        showing(NewJFrame.class);
        // The count becomes the 4 sizes entered, the total 100+40=140, and the stored per-size
        // figure stays 50.
        assertEquals(List.of("P1 Red 4 50 250 140"), rows("select * from stocks"));
        // Only the two new sizes share the 40 entered, 20 each; the kept sizes stay at 50.
        assertEquals(List.of("P1 28 Red 50", "P1 30 Red 50", "P1 34 Red 20", "P1 36 Red 20"),
                rows("select * from sizes order by size"));
    }

    @Test
    void addStockSharesTheQuantityOverTheKeptSizes() throws Exception {
        existingProduct();
        updateGarment screen = updateScreen("P1", "Red", "250", "30", "2");
        click(screen, "Add Stock");
        click(showing(sizeInputField.class), "DONE");
        assertEquals("Successfully Updated", dismissDialog());
        showing(NewJFrame.class);
        assertEquals(List.of("P1 Red 2 50 250 130"), rows("select * from stocks"));
        // 30 shared over the 2 kept sizes adds 15 to each, 50+15=65, and the total becomes
        // 100+30=130.
        assertEquals(List.of("P1 28 Red 65", "P1 30 Red 65"), rows("select * from sizes order by size"));
    }

    @Test
    void addStockTakesAProductInEverySize() throws Exception {
        sql("insert into stocks values('P2','Blue',15,10,100,150)");
        // Sizes 28 to 56 in steps of 2 are 15 sizes, filling slots 0 to 14 of the 16-slot array.
        for (int size = 28; size <= 56; size += 2) {
            sql("insert into sizes values('P2'," + size + ",'Blue',10)");
        }
        click(updateScreen("P2", "Blue", "100", "15", "15"), "Add Stock");
        click(showing(sizeInputField.class), "DONE");
        assertEquals("Successfully Updated", dismissDialog());
        // 15 spread over 15 sizes is 1 each, and the total grows from 150 to 165.
        assertEquals(List.of("P2 Blue 15 10 100 165"), rows("select * from stocks"));
    }

    @Test
    void rejectedRequestsWriteNothingAndGoWhereTheWindowSends() throws Exception {
        existingProduct();
        List<String> stocks = rows("select * from stocks");
        List<String> sizeRows = rows("select * from sizes order by size");

        addGarment add = addScreen("P2", "Blue", "100", "60", "0");
        click(add, "Choose Sizes");
        assertEquals("Enter the product id, colour, rate, quantity and a non-zero number of sizes.", dismissDialog());
        // With 0 sizes readFields fails, so the same screen instance stays showing.
        assertTrue(showing(addGarment.class) == add);

        // open shows the same screen again and overwrites its fields.
        open(add, "P2", "Blue", "100", "60", "3");
        click(add, "Choose Sizes");
        sizeInputField sizes = showing(sizeInputField.class);
        tick(sizes, "28", "30");
        click(sizes, "DONE");
        assertEquals("Sizes selected are not equal to sizes specified.", dismissDialog());
        sizeInputField again = showing(sizeInputField.class);
        // After the mismatch a fresh sizes window replaces the old one, with none of its sizes
        // ticked.
        assertTrue(again != sizes && !ticked(again, "28"));
        close(again);

        // 16 passes readFields because it is non-zero, so the sizes window is the one that rejects
        // it.
        click(addScreen("P2", "Blue", "100", "60", "16"), "Choose Sizes");
        click(showing(sizeInputField.class), "DONE");
        assertEquals("Total No. of sizes you specified to add are large", dismissDialog());
        close(showing(addGarment.class));

        for (String button : new String[] {"Add Sizes", "Add Stock"}) {
            updateGarment update = updateScreen("P1", "Red", "250", "40", "4");
            click(update, button);
            tick(showing(sizeInputField.class), "34");
            click(showing(sizeInputField.class), "DONE");
            assertEquals("Sizes selected are not equal to sizes specified.", dismissDialog());
            // The newest showing updateGarment after the mismatch is a new instance, not the one
            // the button was clicked on.
            assertTrue(showing(updateGarment.class) != update);
            closeAll();
        }

        // no new size in Add Sizes, and every kept size unticked in Add Stock
        for (String button : new String[] {"Add Sizes", "Add Stock"}) {
            click(updateScreen("P1", "Red", "250", "40", "2"), button);
            if (button.equals("Add Stock")) {
                tick(showing(sizeInputField.class), "28", "30");
            }
            click(showing(sizeInputField.class), "DONE");
            assertEquals("Sizes selected are not equal to sizes specified.", dismissDialog());
            closeAll();
        }

        // a rate that is not the product's matches no stocks row
        for (String button : new String[] {"Add Sizes", "Add Stock"}) {
            click(updateScreen("P1", "Red", "999", "40", "3"), button);
            if (button.equals("Add Sizes")) {
                tick(showing(sizeInputField.class), "34");
            }
            click(showing(sizeInputField.class), "DONE");
            assertEquals("No product matches the details entered.", dismissDialog());
            showing(updateGarment.class);
            closeAll();
        }

        // None of the rejected requests may have changed either table.
        assertEquals(stocks, rows("select * from stocks"));
        assertEquals(sizeRows, rows("select * from sizes order by size"));
    }

    /** Product P1 in red with sizes 28 and 30, 50 of each. */
    private static void existingProduct() throws SQLException {
        sql("insert into stocks values('P1','Red',2,50,250,100)",
                "insert into sizes values('P1',28,'Red',50)", "insert into sizes values('P1',30,'Red',50)");
    }

    private static addGarment addScreen(String... values) throws Exception {
        // The screen is built inside onEdt so its Swing components are created on the event
        // thread.
        return open(onEdt(() -> new addGarment("tester")), values);
    }

    private static updateGarment updateScreen(String... values) throws Exception {
        return open(onEdt(() -> new updateGarment("tester")), values);
    }

    /** Shows the screen and types the values into its text fields, in the order they are shown. */
    private static <T extends addGarment> T open(T screen, String... values) throws Exception {
        onEdt(() -> {
            screen.setVisible(true);
            List<JTextField> fields = new ArrayList<>();
            collect(screen, JTextField.class, fields);
            // Each value goes to the text field at the same position, so more values than fields
            // throws, and fewer leave the remaining fields unchanged.
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            return null;
        });
        return screen;
    }

    private static void closeAll() throws Exception {
        // getWindows includes dialogs and windows that are already hidden, so sizes windows and
        // leftover message dialogs are disposed too.
        for (Window w : Window.getWindows()) {
            close(w);
        }
    }

    private static void close(Window w) throws Exception {
        onEdt(() -> {
            w.dispose();
            return null;
        });
    }

    private static void tick(Container window, String... sizes) throws Exception {
        for (String size : sizes) {
            click(window, size);
        }
    }

    private static boolean ticked(Container window, String size) throws Exception {
        // The cast assumes the size text belongs to a button with a selected state, such as a
        // check box.
        return onEdt(() -> ((AbstractButton) find(window, size)).isSelected());
    }

    /**
     * Presses, releases and clicks the left button on the component that shows the text. It is
     * queued rather than waited for, since the click may open a modal dialog.
     */
    private static void click(Container window, String text) throws Exception {
        Component c = onEdt(() -> find(window, text));
        // invokeLater returns at once, so a modal dialog opened by the click cannot block the test
        // thread, which then polls for it.
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // Only the press carries the button-down mask, as a real press does; the release
                // and click carry none.
                int mods = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
                // Point (2,2) lies inside the component, with a click count of 1 and no popup
                // trigger.
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Waits for a message dialog, clicks its OK button and returns its message. */
    private static String dismissDialog() throws Exception {
        JDialog dialog = showing(JDialog.class);
        String message = onEdt(() -> {
            List<JOptionPane> panes = new ArrayList<>();
            collect(dialog, JOptionPane.class, panes);
            // Only the first option pane found is read; its message object is turned into text
            // with String.valueOf.
            return String.valueOf(panes.get(0).getMessage());
        });
        click(dialog, "OK");
        return message;
    }

    /** Waits up to ten seconds for the newest showing window of the type. */
    private static <T extends Window> T showing(Class<T> type) throws Exception {
        // 200 polls 50 ms apart make the ten-second limit.
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                T last = null;
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        // Later windows in getWindows order overwrite earlier ones, so the last
                        // match is taken as the newest.
                        last = type.cast(w);
                    }
                }
                return last;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    private static Component find(Container parent, String text) {
        // The search is depth-first and returns the first button or text component whose text
        // equals the given text exactly, or null when none does.
        for (Component c : parent.getComponents()) {
            if ((c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                    || (c instanceof JTextComponent && text.equals(((JTextComponent) c).getText()))) {
                return c;
            }
            if (c instanceof Container) {
                Component inner = find((Container) c, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Matches are added in depth-first component order, which for a screen is the order its fields
     * were added.
     */
    private static <T> void collect(Container parent, Class<T> type, List<T> into) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                into.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, into);
            }
        }
    }

    private static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // invokeAndWait blocks until the work has run, so it must not be called from the event
        // thread itself.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception ex) {
                // Exceptions are captured here and rethrown after the wait, so a failure inside
                // Swing code fails the test instead of being lost on the event thread.
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/garment_store", "root", "<db-password>");
    }

    private static void sql(String... statements) throws SQLException {
        // Both the connection and the statement are closed even when a statement fails.
        try (Connection con = connect(); Statement st = con.createStatement()) {
            for (String s : statements) {
                // Statements run in the order given, and the first failing one stops the rest.
                st.executeUpdate(s);
            }
        }
    }

    /** Each row's columns joined by spaces. */
    private static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection con = connect(); ResultSet rs = con.createStatement().executeQuery(query)) {
            while (rs.next()) {
                List<String> cols = new ArrayList<>();
                // rs.getString gives null for a SQL NULL, and String.join writes it as "null".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    cols.add(rs.getString(i));
                }
                rows.add(String.join(" ", cols));
            }
        }
        return rows;
    }
}
