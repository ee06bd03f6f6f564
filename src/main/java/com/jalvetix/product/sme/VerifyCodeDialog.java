/*
 * Swing window for typing a verify code. Either showVerifyCode overload stores the image, builds
 * the input row and the OK button, shows the window and then waits on the dialog's own monitor.
 * The OK and close listeners run on the event dispatch thread and call notify on that same
 * monitor, releasing the caller, who then reads the text with getInputCode. The blocking call must
 * therefore come from a thread other than the event dispatch thread, which has to stay free to
 * deliver the click.
 */
package com.jalvetix.product.sme;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.bind.DatatypeConverter;

/**
 * Window that shows a verify-code image and lets the calling thread block until the user presses
 * OK or closes the window.
 */
public class VerifyCodeDialog extends JFrame {

    /**
     * Created only inside addComponentsToPane, so calling getInputCode before any showVerifyCode
     * would dereference null.
     */
    private JTextField codeTextField;

    /**
     * Set by either showVerifyCode overload; while it is null the label shows no picture.
     */
    private BufferedImage image;

    private JButton applyButton = new JButton("OK");

    public VerifyCodeDialog() {
        super("");
    }

    public void addComponentsToPane(final Container pane) {

        final JPanel inputPanel = new JPanel();
        final FlowLayout flowLayout = new FlowLayout();
        inputPanel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.LEADING);

        // The 6 is the preferred width in columns; it does not limit how many characters can be
        // typed.
        codeTextField = new JTextField(6);
        inputPanel.add(codeTextField);

        final ImageIcon icon = new ImageIcon();
        if (image != null) {
            icon.setImage(image);
        }
        inputPanel.add(new JLabel("", icon, JLabel.CENTER));

        final JPanel okPanel = new JPanel();
        okPanel.setLayout(new BorderLayout());
        okPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        okPanel.add(applyButton);
        // Makes Enter in the text field trigger OK.
        getRootPane().setDefaultButton(applyButton);

        // Hide the window and wake up the thread waiting in showVerifyCodeAndWait
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                synchronized (VerifyCodeDialog.this) {
                    VerifyCodeDialog.this.notify();
                }
            }
        });
        
        pane.add(inputPanel, BorderLayout.NORTH);
        pane.add(okPanel, BorderLayout.CENTER);
    }

    public String getInputCode() {
        return codeTextField.getText();
    }

    /**
     * ImageIO.read returns null for bytes no reader recognises, and an IOException is only
     * printed. In either case the window still opens, with no image on a new dialog.
     */
    public void showVerifyCode(String verifyCode){
        final byte[] bytes = DatatypeConverter
                .parseBase64Binary(verifyCode);
        final ByteArrayInputStream bin = new ByteArrayInputStream(bytes);

        try {
            image = ImageIO.read(bin);
        } catch (IOException e) {
            e.printStackTrace();
        }

        showVerifyCodeAndWait();
    }
    
    public void showVerifyCode(BufferedImage verifyCode) {
    	this.image = verifyCode;
		showVerifyCodeAndWait();
	}
    
    private void showVerifyCodeAndWait() {
    	
        // Components and listeners are added on each call to this method.
        addComponentsToPane(getContentPane());
        
        // Closing the window instead of pressing OK ends only this window and wakes the waiting
        // thread as OK does.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                synchronized (VerifyCodeDialog.this) {
                    VerifyCodeDialog.this.notify();
                }
            }
        });
        // pack sizes the window to the panels' preferred sizes, and the null argument centres it
        // on the screen.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        // Block until the OK button is pressed or the window is closed
        synchronized (this) {
        	try {
        		// wait releases the monitor so the listeners' synchronized blocks can enter and
        		// notify. An interrupt is printed and also ends the wait, returning to the caller.
        		this.wait();
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        }
    }

    /**
     * Runs on the main thread, so the wait inside showVerifyCode holds main while Swing's event
     * thread handles the window.
     */
    public static void main(String[] args) {

        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        // Turns off bold fonts in the Metal look and feel.
        UIManager.put("swing.boldMetal", Boolean.FALSE);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

            }
        });

        final VerifyCodeDialog codeDialog = new VerifyCodeDialog();
        codeDialog.showVerifyCode("");
    }
}
