package userlogin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Screen for a product that already exists, with the same fields as addGarment. It opens the
 * sizes window in mode 1 (add new sizes) or 2 (add stock) with the sizes the product has
 * ticked, and stays open behind it until that window disposes it.
 */
public class updateGarment extends addGarment {

    public updateGarment(String user) {
        super(user);
        // Set after super, replacing the "Add Garment" title the panel gave it.
        setTitle("Update Garment");
    }

    @Override
    void addButtons() {
        NewJFrame.button(jPanel1, "Add Sizes").addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                addSizesButtonMouseClicked(evt);
            }
        });
        NewJFrame.button(jPanel1, "Add Stock").addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                addStockButtonMouseClicked(evt);
            }
        });
    }

    private void addSizesButtonMouseClicked(java.awt.event.MouseEvent evt) {
        chooseSizes(1);
    }

    private void addStockButtonMouseClicked(java.awt.event.MouseEvent evt) {
        chooseSizes(2);
    }

    /**
     * Marks each size the product (id and colour) has in sizes at slot (size-28)/2, the sizes
     * window's slot order, and opens that window in the given mode.
     */
    private void chooseSizes(int flag) {
        if (!readFields()){
            return;
        }
        // Slot i stands for size 28+2i, so 16 slots span 28 to 58; size 32 goes to slot 2. A
        // stored size outside that span runs past the array, and that is not caught here.
        int arr[]=new int[16];
        try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/garment_store","root","<db-password>")) {
            PreparedStatement st=con.prepareStatement("select size from sizes where PId=? and Color=?");
            st.setString(1, pIdag);
            st.setString(2, colorag);
            ResultSet rs=st.executeQuery();
            while (rs.next()){
                arr[(rs.getInt(1)-28)/2]=1;
            }
            new sizeInputField(pIdag, quantityag, sizeag, colorag, rateag, userag, flag, arr, null, null, this).setVisible(true);
        } catch (SQLException ex) {
            // On a database error nothing opens and this screen stays for another try.
            Logger.getLogger(updateGarment.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
