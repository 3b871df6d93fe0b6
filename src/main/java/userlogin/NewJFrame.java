package userlogin;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Home screen, where users return after each job. Its buttons open the add-garment and
 * update-garment screens for the same user. main starts the program here.
 */
public class NewJFrame extends javax.swing.JFrame {

    /**
     * The user name shown in the welcome line and handed to every screen opened from here.
     */
    String userag;

    public NewJFrame(String user) {
        userag=user;
        initComponents();
    }

    private void initComponents() {
        // One column, so the welcome label and both buttons stack one above another.
        JPanel jPanel1=panel(this, "Home", 1);
        JLabel jLabel1=new JLabel("Welcome " + userag);
        jLabel1.setFont(new Font("Century Gothic", 0, 36)); // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jPanel1.add(jLabel1);
        button(jPanel1, "Add Garment").addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                addGarmentButtonMouseClicked(evt);
            }
        });
        button(jPanel1, "Update Garment").addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                updateGarmentButtonMouseClicked(evt);
            }
        });
        pack();
        // Centring comes after pack because it uses the packed size.
        setLocationRelativeTo(null);
    }

    private void addGarmentButtonMouseClicked(java.awt.event.MouseEvent evt) {
        // The next screen is shown before this one is disposed, so a window always stays
        // displayable and the program keeps running.
        new addGarment(userag).setVisible(true);
        dispose();
    }

    private void updateGarmentButtonMouseClicked(java.awt.event.MouseEvent evt) {
        new updateGarment(userag).setVisible(true);
        dispose();
    }

    /**
     * Gives a screen its panel in the sizes window's colours, laid out in a grid. Closing the
     * screen ends the program, as the sizes window does.
     */
    static JPanel panel(JFrame frame, String title, int columns) {
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        frame.setTitle(title);
        // Zero rows lets the grid grow as components are added; with two columns each label sits
        // to the left of its field.
        JPanel panel=new JPanel(new GridLayout(0, columns, 10, 10));
        panel.setBackground(new Color(36, 47, 65));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        frame.setContentPane(panel);
        return panel;
    }

    static JButton button(JPanel panel, String text) {
        JButton button=new JButton(text);
        button.setBackground(new Color(97, 212, 195));
        // Style 1 is bold; labels and fields use 0, plain.
        button.setFont(new Font("Century Gothic", 1, 18)); // NOI18N
        button.setForeground(new Color(255, 255, 255));
        button.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        panel.add(button);
        return button;
    }

    /**
     * Adds a white label and the text field it names.
     */
    static JTextField field(JPanel panel, String text) {
        JLabel label=new JLabel(text);
        label.setFont(new Font("Century Gothic", 0, 18)); // NOI18N
        label.setForeground(new Color(255, 255, 255));
        // Twelve columns sets the field's preferred width, which pack then uses.
        JTextField field=new JTextField(12);
        field.setFont(new Font("Century Gothic", 0, 18)); // NOI18N
        panel.add(label);
        panel.add(field);
        return field;
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The login name from the user.name property is welcomed and handed on as the
                // user.
                new NewJFrame(System.getProperty("user.name")).setVisible(true);
            }
        });
    }
}
