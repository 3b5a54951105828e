/*
 * Builds label-printer command streams for attendee badges and maps attendee records onto label
 * rows. setLable turns a Label layout, whose title and text fields hold numeric field ids, into a
 * LableObj of actual strings by passing each id through selContent. getLabel or getLabelBitmap
 * then turns that LableObj into a LabelCommand byte vector, with the QR code or image on the
 * right. The shared static fields fix the page size and the margins for both builders, and
 * getUrlBitmap can supply the bitmap that getLabelBitmap needs.
 */
package cn.telvano.meeting.ui.bluetooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.LableObj;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.lable.Label;

import com.gprinter.command.LabelCommand;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class PrintContent {

	/**
	 * 打印机相关参数
	 */
	
	private static int print_gap=3;
	private static int print_width=58;//毫米
	private static int print_height=30;//毫米
	
	/**
	 * 打印内容向左的边距
	 */
	
	private static int print_margin_left_text = 3;
	/**
	 * Multiplied by 8 like the text margin, this gives the x position of the QR code or image:
	 * 28*8 = 224, to the right of the text column at 3*8 = 24.
	 */
	private static int print_margin_left_img = 28;
	
	
	/**
	 * 打印具体的内容 
	 * LableObj label 标签信息
	 * int copies 打印份数
	 */
	public static Vector<Byte> getLabel(Context context,LableObj label,int copies){
		
		// Commands are appended in call order, so the page setup must come before addCls and the
		// drawing commands, and every print command must come after the drawing.
		LabelCommand tsc = new LabelCommand();
		tsc.addUserCommand("\r\n");
		tsc.addSize(print_width,print_height); //设置标签尺寸，按照实际尺寸设置
		tsc.addGap(print_gap); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
		tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);//设置打印方向
		tsc.addReference(0, 0);//设置原点坐标
		tsc.addDensity(LabelCommand.DENSITY.DNESITY15);//设置打印浓度
		tsc.addTear(LabelCommand.RESPONSE_MODE.ON);//撕纸模式开启
		
		tsc.addCls();// 清除打印缓冲区
		
		//绘制标题栏
		if(label.getTitle()!=null)
		{
			// Rows sit at fixed y positions of 24, 85, 140 and 190. A row is skipped only when its
			// value is null, so an empty string still emits a text command with no visible text.
			tsc.addText(print_margin_left_text*8,24,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getTitle());
		}
		
		// This density change is placed after the title command and before the three text rows.
		tsc.addDensity(LabelCommand.DENSITY.DNESITY4);//降低打印浓度
		
		if(label.getText1()!=null)
		{
			tsc.addText(print_margin_left_text*8,85,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText1());
		}
		if(label.getText2()!=null)
		{
			tsc.addText(print_margin_left_text*8,140,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText2());
		}
		if(label.getText3()!=null)
		{
			tsc.addText(print_margin_left_text*8,190,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText3());
		}
		// The QR code encodes the URL string itself and does not fetch it.
		if(label.getImgurl()!=null)
		{
			// The QR code sits at x 224, y 70, with error-correction level L and cell width 3, so
			// it shares its top edge with the second text row's area.
			tsc.addQRCode(print_margin_left_img*8, 70, LabelCommand.EEC.LEVEL_L, 3, LabelCommand.ROTATION.ROTATION_0, label.getImgurl());
		}
		
		// 打印标签
		if(copies>1){
			// With copies of 3, three separate addPrint(1, 1) commands are appended. A value of 0
			// or a negative value falls to the else branch and still prints exactly one label.
			for(int i=0;i<copies;i++){
				tsc.addPrint(1, 1);
			}
		}else{
			tsc.addPrint(1, 1);
		}
		
		// 打开钱箱
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
		// The returned vector holds every command appended above, ready to send to the printer.
		return tsc.getCommand(); //获取指令数据
	}
	
	/**
	 * 打印的内容为图片 bitmap 
	 * LableObj label 标签内容 
	 * int copies 打印份数
	 * int type 0 为普通图片，其他为 JPG 图片
	 */
	public static Vector<Byte> getLabelBitmap(Context context,LableObj label,int copies,Bitmap bitmap,int type){
		
		LabelCommand tsc = new LabelCommand();
		tsc.addUserCommand("\r\n");
		tsc.addSize(print_width,print_height); //设置标签尺寸，按照实际尺寸设置
		tsc.addGap(print_gap); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
		tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);//设置打印方向
		tsc.addReference(0, 0);//设置原点坐标
		tsc.addDensity(LabelCommand.DENSITY.DNESITY15);//设置打印浓度
		tsc.addTear(LabelCommand.RESPONSE_MODE.ON);//撕纸模式开启
		
		tsc.addCls();// 清除打印缓冲区
		
		//绘制标题栏
		if(label.getTitle()!=null)
		{
			tsc.addText(print_margin_left_text*8,24,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getTitle());
		}
		
		tsc.addDensity(LabelCommand.DENSITY.DNESITY4);//降低打印浓度
		
		if(label.getText1()!=null)
		{
			tsc.addText(print_margin_left_text*8,85,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText1());
		}
		if(label.getText2()!=null)
		{
			tsc.addText(print_margin_left_text*8,140,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText2());
		}
		if(label.getText3()!=null)
		{
			tsc.addText(print_margin_left_text*8,190,
					LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
					label.getText3());
		}
		
		// Type 0 selects drawImage and any other value selects drawJPGImage. Both place the bitmap
		// at x 224, y 70 with width 150, the same spot the QR code uses in getLabel.
		if(type==0)
			tsc.drawImage(print_margin_left_img*8, 70, 150, bitmap);
		else
			tsc.drawJPGImage(print_margin_left_img*8, 70, 150, bitmap);
		// 打印标签
		if(copies>1){
			// Same copy rule as getLabel: any copies value of 1 or less yields one print command.
			for(int i=0;i<copies;i++){
				tsc.addPrint(1, 1);
			}
		}else{
			tsc.addPrint(1, 1);
		}
		
		// 打开钱箱
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
		return tsc.getCommand(); //获取指令数据
	}
	
	
	
	/**
	 * 设置文字内容，添加标志id
	 */
	public static LableObj setLable(Label label,SignOrGiftByPhoneResult signOrGiftByPhoneResult)
	{
		LableObj lableObj=new LableObj();
		
		//未设置的栏为 -1，selContent 返回 null，该栏不打印
		int title=label.getTitle()!=null?Integer.parseInt(label.getTitle()):-1;
		// Integer.parseInt throws NumberFormatException if a layout field is set but not numeric,
		// so the layout must store field ids as digit strings.
		int text1=label.getText1()!=null?Integer.parseInt(label.getText1()):-1;
		int text2=label.getText2()!=null?Integer.parseInt(label.getText2()):-1;
		int text3=label.getText3()!=null?Integer.parseInt(label.getText3()):-1;
		
		// An unset row gets -1, which selContent maps to null, so getLabel leaves that row out.
		lableObj.setTitle(selContent(title, signOrGiftByPhoneResult));
		lableObj.setText1(selContent(text1, signOrGiftByPhoneResult));
		lableObj.setText2(selContent(text2, signOrGiftByPhoneResult));
		lableObj.setText3(selContent(text3, signOrGiftByPhoneResult));
		
		// With no image path in the layout, the QR content is a per-attendee URL ending in the
		// uid. Otherwise it is a fixed prefix joined to the layout's path.
		if(label.getImgurl()==null)
		{
			lableObj.setImgurl("https://www.meeting-sign.example/signQRCode/"+signOrGiftByPhoneResult.getUid());
		}else 
		{
			lableObj.setImgurl("https://cards.example/"+label.getImgurl());
		}
		
		return lableObj;
	}
	
	
	
	/**
	 * 逻辑处理设置打印的标签栏
	 */
	public static LableObj setLable(Label label,QueryResult queryResult)
	{
		LableObj lableObj=new LableObj();
		//-1 表示未设置
		int title=-1;
		int text1=-1;
		int text2=-1;
		int text3=-1;
		if(label.getTitle()!=null)
			title=Integer.parseInt(label.getTitle());
		if(label.getText1()!=null)
			text1=Integer.parseInt(label.getText1());
		if(label.getText2()!=null)
			text2=Integer.parseInt(label.getText2());
		if(label.getText3()!=null)
			text3=Integer.parseInt(label.getText3());
		
		// Only an id of exactly -1 means unset. Any other unknown id still reaches selContent and
		// yields null.
		if(title!=-1)
			lableObj.setTitle(selContent(title, queryResult));
		else 
			lableObj.setTitle("");
			
		if(text1!=-1)
			lableObj.setText1(selContent(text1, queryResult));
		else 
			lableObj.setText1("");
			
		if(text2!=-1)
			lableObj.setText2(selContent(text2, queryResult));
		else 
			lableObj.setText2("");
			
		if(text3!=-1)
			lableObj.setText3(selContent(text3, queryResult));
		else 
			lableObj.setText3("");
		
		// Uses the same choice of QR content as the overload above, but reads the uid from a
		// QueryResult.
		if(label.getImgurl()==null)
		{
			lableObj.setImgurl("https://www.meeting-sign.example/signQRCode/"+queryResult.getUid());
		}
		else 
		{
			lableObj.setImgurl("https://cards.example/"+label.getImgurl());
		}
		
		return lableObj;
	}
	
	/**
	 * 
	 * 静态方法，根据标志id获取内容
	 * @param value 标志id
	 * @param queryResult 查询结果内容
	 * @return 标志id对应的内容，未知id返回null
	 */
	public static String selContent(int value,QueryResult queryResult)
	{
		String content=null;
		
		// Ids 0 to 11 pick attendee fields and 12 picks the application-wide TITLE. Any other id,
		// including -1, leaves content as null.
		switch (value) {
		case 0:
			content=queryResult.getName();
			break;
		case 1:
			content=queryResult.getPhone();
			break;
		case 2:
			content=queryResult.getCompany();
			break;
		case 3:
			content=queryResult.getJob();
			break;
		case 4:
			content=queryResult.getOpt1();
			break;
		case 5:
			content=queryResult.getOpt2();
			break;
		case 6:
			content=queryResult.getOpt3();
			break;
		case 7:
			content=queryResult.getAssign1();
			break;
		case 8:
			content=queryResult.getAssign2();
			break;
		case 9:
			content=queryResult.getAssign3();
			break;
		case 10:
			content=queryResult.getAssign4();
			break;
		case 11:
			content=queryResult.getAssign5();
			break;
		case 12:
			// Id 12 ignores the record entirely, so every attendee gets the same text for this
			// row.
			content=MeetingSysApplication.TITLE;
			break;
		default:
			break;
		}
		return content;
	}
	
	
	/**
	 * 
	 * 静态方法，根据标志id获取内容
	 * @param value 标志id
	 * @param queryResult 查询结果内容
	 * @return 标志id对应的内容，未知id返回null
	 */
	public static String selContent(int value,SignOrGiftByPhoneResult queryResult)
	{
		String content=null;
		
		// Uses the same id-to-field table as the QueryResult overload, so a layout prints the same
		// fields whichever record type is passed.
		switch (value) {
		case 0:
			content=queryResult.getName();
			break;
		case 1:
			content=queryResult.getPhone();
			break;
		case 2:
			content=queryResult.getCompany();
			break;
		case 3:
			content=queryResult.getJob();
			break;
		case 4:
			content=queryResult.getOpt1();
			break;
		case 5:
			content=queryResult.getOpt2();
			break;
		case 6:
			content=queryResult.getOpt3();
			break;
		case 7:
			content=queryResult.getAssign1();
			break;
		case 8:
			content=queryResult.getAssign2();
			break;
		case 9:
			content=queryResult.getAssign3();
			break;
		case 10:
			content=queryResult.getAssign4();
			break;
		case 11:
			content=queryResult.getAssign5();
			break;
		case 12:
			content=MeetingSysApplication.TITLE;
			break;
		default:
			break;
		}
		return content;
	}
	
	
	
	/**
	 * 
	 * @param urlpath 请求的地址
	 * @return 请求返回的图片bitmap，失败时返回null
	 */
	public static Bitmap getUrlBitmap(String urlpath)
	{
		URL url;
		Bitmap bitmap = null;
		try
		{
			// A malformed URL string throws here and ends up in the catch below as null.
			url = new URL(urlpath);
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// BitmapFactory.decodeStream returns null when the response body is not a decodable
			// image, so callers get null in that case too.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			
		}
		catch (Exception e)
		{
			// Any network or decoding exception is only logged. The caller sees a null bitmap and
			// must check for it before passing it to getLabelBitmap.
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
		
	}
}
