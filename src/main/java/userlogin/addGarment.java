package userlogin;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Screen where a new product's details are entered. Its button opens the sizes window in mode 0,
 * which adds the product. updateGarment reuses these fields for a product that already exists.
 */
public class addGarment extends javax.swing.JFrame {

    /**
     * Set by readFields and passed unchanged to the sizes window; updateGarment reads them too.
     */
    String pIdag,colorag,userag;
    int quantityag,sizeag,rateag;
    /**
     * Kept as a field because addButtons, which updateGarment overrides, adds its buttons to it.
     */
    JPanel jPanel1;
    JTextField pIdField,colorField,rateField,quantityField,sizesField;

    public addGarment(String user) {
        userag=user;
        initComponents();
    }

    private void initComponents() {
        jPanel1=NewJFrame.panel(this, "Add Garment", 2);
        pIdField=NewJFrame.field(jPanel1, "Product Id");
        colorField=NewJFrame.field(jPanel1, "Colour");
        rateField=NewJFrame.field(jPanel1, "Rate");
        quantityField=NewJFrame.field(jPanel1, "Quantity");
        sizesField=NewJFrame.field(jPanel1, "No. of Sizes");
        // This runs inside the superclass constructor, so an override of addButtons runs before
        // the subclass constructor body and may use only fields set here.
        addButtons();
        pack();
        setLocationRelativeTo(null);
    }

    void addButtons() {
        NewJFrame.button(jPanel1, "Choose Sizes").addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                chooseSizesButtonMouseClicked(evt);
            }
        });
    }

    private void chooseSizesButtonMouseClicked(java.awt.event.MouseEvent evt) {
        if (readFields()){
            // Mode 0 with a null size array, as a new product has no sizes yet.
            new sizeInputField(pIdag, quantityag, sizeag, colorag, rateag, userag, 0, null, this, null, null).setVisible(true);
            dispose();
        }
    }

    /**
     * Reads the five fields. An empty field, one that is not a number, or 0 sizes (the sizes
     * window divides by it) shows an error and returns false, leaving this screen open.
     */
    boolean readFields() {
        pIdag=pIdField.getText().trim();
        colorag=colorField.getText().trim();
        try {
            rateag=Integer.parseInt(rateField.getText().trim());
            quantityag=Integer.parseInt(quantityField.getText().trim());
            sizeag=Integer.parseInt(sizesField.getText().trim());
            // Only zero is refused for the size count; any other int, negative too, passes.
            if (!pIdag.isEmpty() && !colorag.isEmpty() && sizeag!=0){
                return true;
            }
        } catch (NumberFormatException ex) {
        }
        JOptionPane.showMessageDialog(null,"Enter the product id, colour, rate, quantity and a non-zero number of sizes.","ERROR",JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
